package com.elrolor.ysdinghuo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.yunshllibrary.storage.ShareDataManager;

import java.util.function.Supplier;

import shop.ShopServer;

/**
 * What the tests and StartApp share: the shop server's stand-in, a stored login, and waiting on
 * the main looper for what arrives from other threads.
 */
public class Host {
    public static final String MANAGER = "{\"id_\":7,\"type_\":1,\"company_name_\":\"示例商城\",\"permissions\":[4]}";

    /** Starts the server stand-in on a free port and points the app at it. */
    public static ShopServer startServer() throws Exception {
        ShopServer server = ShopServer.start(0);
        UrlConstants.URL = "http://127.0.0.1:" + server.getPort() + "/";
        return server;
    }

    /** Stores a login as the sign-in page does: its JSON under "user_info". */
    public static void login(String json) {
        ShareDataManager.getInstance().save(null, "user_info", json);
    }

    /** Idles the main looper until the value is there (not null, not false), for 10 s at most. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }
}
