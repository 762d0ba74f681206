package com.elrolor.hdbaselibrary.common;

/**
 * Server addresses. In development the API base points at this machine: the system property
 * "ys.api", else port 8080 here, where the shop server's stand-in (stubs/shop) listens.
 */
public class UrlConstants {
    public static boolean isDev = true;
    public static final String URLFormal = "https://www.shop-portal.example/";
    public static String URL = isDev ? System.getProperty("ys.api", "http://127.0.0.1:8080/") : URLFormal;
    public static boolean isManagerH5 = false;
    public static String WebURLManage = URLFormal + "manage/";
    public static String WebURLBuyer = URLFormal + "buyer/";
    public static String BASE_WEBAPP_URL = WebURLManage;
}
