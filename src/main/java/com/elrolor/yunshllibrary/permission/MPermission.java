/*
 * Builds a runtime-permission request step by step. with binds the activity, permissions and
 * addRequestCode set what to ask and under which code, and request checks each permission and asks
 * only for those not yet granted. Calling request before permissions asks for nothing, since the
 * array starts empty.
 */
package com.elrolor.yunshllibrary.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that are not granted yet.
 */
public class MPermission {
    private final Activity activity;
    private String[] permissions = new String[0];
    /**
     * Stays 0 when addRequestCode is never called.
     */
    private int requestCode;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Skipping an empty list keeps the system request, and its result callback, from firing
        // when everything is already granted.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
