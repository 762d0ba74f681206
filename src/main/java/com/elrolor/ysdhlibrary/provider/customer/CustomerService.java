/*
 * Sends customer requests to the server as form POSTs. params() starts each request with the base
 * URL plus a path and the company id, the caller adds its own fields, and post() hands the request
 * to xUtils and maps the answer onto the YRequestCallback. A success body is parsed with Gson into
 * the requested type. An HTTP error status goes to onFailed, any other error goes to onException,
 * and cancellation reports nothing.
 */
package com.elrolor.ysdhlibrary.provider.customer;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.hdbaselibrary.common.callback.YRequestCallback;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdhlibrary.provider.customer.bean.GetCustomerListResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The company's customers on the server. Each answer arrives on the main thread.
 */
public class CustomerService {

    /** Page (1-based) of the customers that match each filter that is not null. */
    public void searchCustomerList(int page, String typeId, String regionId, String loginStatus, YRequestCallback<GetCustomerListResult> callback) {
        RequestParams params = params("customer/list");
        params.addBodyParameter("page", String.valueOf(page));
        // A null filter is left out entirely, so the server applies no constraint for it; an empty
        // string would still be sent.
        if (typeId != null) params.addBodyParameter("client_type_id_", typeId);
        if (regionId != null) params.addBodyParameter("client_region_id_", regionId);
        if (loginStatus != null) params.addBodyParameter("login_status_", loginStatus);
        post(params, GetCustomerListResult.class, callback);
    }

    /** The customer types and areas to filter by: "types" and "regions", each id to name. */
    public void getFilterChoices(YRequestCallback<Map<String, Map<String, String>>> callback) {
        // The TypeToken subclass keeps the nested generic type, which a class literal would lose,
        // so Gson can build the inner maps.
        post(params("customer/choices"), new TypeToken<Map<String, Map<String, String>>>() {}.getType(), callback);
    }

    public void addCustomer(String name, String contact, String phone, YRequestCallback<CustomerRankingBean> callback) {
        RequestParams params = params("customer/add");
        params.addBodyParameter("name_", name);
        params.addBodyParameter("user_name_", contact);
        params.addBodyParameter("phone_", phone);
        post(params, CustomerRankingBean.class, callback);
    }

    private RequestParams params(String path) {
        // The default base URLs end with a slash, so paths here are written without a leading one.
        RequestParams params = new RequestParams(UrlConstants.URL + path);
        // Read on every request, so setCompanyId must run before the first call; otherwise 0 is
        // sent.
        params.addBodyParameter("company_id", String.valueOf(YSSDK.getCompanyId()));
        return params;
    }

    private <T> void post(RequestParams params, final Type type, final YRequestCallback<T> callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body or the JSON literal null makes Gson return null, and that null is
                // passed on as the result.
                callback.onSuccess(new Gson().<T>fromJson(result, type));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HttpException carries the status code and the server's body text, which becomes
                // the failure message.
                if (ex instanceof HttpException) {
                    callback.onFailed(((HttpException) ex).getCode(), ((HttpException) ex).getResult());
                } else {
                    callback.onException(ex);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
