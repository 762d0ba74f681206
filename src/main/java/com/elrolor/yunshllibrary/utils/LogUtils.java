/*
 * Forwards warnings and errors to android.util.Log only while the static switch is on. The switch
 * starts off until LogManager.init sets it.
 */
package com.elrolor.yunshllibrary.utils;

import android.util.Log;

public class LogUtils {
    /** Set by LogManager.init. */
    public static boolean enabled;

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }
}
