/*
 * Static registry that holds the company id and one instance per service class. init must run
 * before getService; until it does, getService returns null for every class.
 */
package com.elrolor.ysdhlibrary;

import android.content.Context;

import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.elrolor.ysdhlibrary.provider.customer.CustomerService;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the SDK: the company the app serves and the services it offers.
 */
public class YSSDK {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * Zero until setCompanyId is called. CustomerService sends this value with every request.
     */
    private static long companyId;
    private static String tencentAppId;
    private static String weChatAppId;

    public static void setCompanyId(long id) {
        companyId = id;
    }

    public static long getCompanyId() {
        return companyId;
    }

    public static void init(Context context) {
        services.put(OAuthService.class, new OAuthService());
        services.put(CustomerService.class, new CustomerService());
    }

    public static void initTencent(String appId) {
        tencentAppId = appId;
    }

    public static void initWeChat(String appId) {
        weChatAppId = appId;
    }

    /**
     * Looks up the instance registered under exactly this class and casts it. A class that init
     * did not register yields null.
     */
    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }
}
