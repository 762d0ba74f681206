/*
 * Sets the shared LogUtils switch from the app's debuggable flag. Call init before logging, or
 * LogUtils stays off.
 */
package com.elrolor.yunshllibrary.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elrolor.yunshllibrary.utils.LogUtils;

/**
 * Turns LogUtils on for debuggable builds only.
 */
public class LogManager {
    public static void init(Context context) {
        LogUtils.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
