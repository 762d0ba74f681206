package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's server, which is not here. It answers what CustomerService asks, each
 * answer computed from the customers in customers.json beside this file (kept in memory; adds
 * are not written back). Form-encoded POSTs; an error is an HTTP status with its message.
 * Runs alone from the project's root: java -cp gson.jar stubs/shop/ShopServer.java [port]
 */
public class ShopServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] FILTERS = {"client_type_id_", "client_region_id_", "login_status_"};
    private final JsonObject data;
    private final HttpServer server;

    private ShopServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/shop/customers.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/customer/list", handler(this::list));
        server.createContext("/customer/choices", handler(this::choices));
        server.createContext("/customer/add", handler(this::add));
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("shop server on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort());
    }

    private interface Answer {
        JsonElement answer(Map<String, String> form);
    }

    /** Thrown to answer with an error status and message. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private HttpHandler handler(Answer answer) {
        return exchange -> {
            int status = 200;
            String body;
            try {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!data.get("company_id").getAsString().equals(form.get("company_id"))) {
                    throw new Refusal(403, "公司不存在");
                }
                synchronized (data) {
                    body = answer.answer(form).toString();
                }
            } catch (Refusal refusal) {
                status = refusal.status;
                body = refusal.getMessage();
            }
            send(exchange, status, body);
        };
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonArray customers() {
        return data.getAsJsonArray("customers");
    }

    /** The page of customers that match every filter given, and how many match in all. */
    private JsonElement list(Map<String, String> form) {
        int page;
        try {
            page = Integer.parseInt(form.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            throw new Refusal(400, "页码无效");
        }
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement customer : customers()) {
            boolean matches = true;
            for (String filter : FILTERS) {
                JsonElement value = customer.getAsJsonObject().get(filter);
                matches &= !form.containsKey(filter) || value != null && value.getAsString().equals(form.get(filter));
            }
            if (matches) {
                matching.add(customer);
            }
        }
        JsonArray pageData = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
            pageData.add(matching.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", pageData);
        result.addProperty("totalResult", matching.size());
        return result;
    }

    /** The customer types and areas that the customers have, each id to name. */
    private JsonElement choices(Map<String, String> form) {
        JsonObject types = new JsonObject();
        JsonObject regions = new JsonObject();
        for (JsonElement element : customers()) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.has("client_type_id_")) {
                types.add(customer.get("client_type_id_").getAsString(), customer.get("client_type_name_"));
            }
            if (customer.has("client_region_id_")) {
                regions.add(customer.get("client_region_id_").getAsString(), customer.get("client_region_name_"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("types", types);
        result.add("regions", regions);
        return result;
    }

    /** A new enabled customer, listed first. */
    private JsonElement add(Map<String, String> form) {
        String name = form.getOrDefault("name_", "").trim();
        if (name.isEmpty()) {
            throw new Refusal(400, "客户名称不能为空");
        }
        long id = 0;
        for (JsonElement customer : customers()) {
            id = Math.max(id, customer.getAsJsonObject().get("id_").getAsLong());
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id_", id + 1);
        customer.addProperty("name_", name);
        customer.addProperty("user_name_", form.get("user_name_"));
        customer.addProperty("phone_", form.get("phone_"));
        customer.addProperty("login_status_", 1);
        JsonArray customers = new JsonArray();
        customers.add(customer);
        customers.addAll(customers());
        data.add("customers", customers);
        return customer;
    }
}
