package com.elrolor.yunshllibrary.storage;

import android.content.Context;

import java.io.File;

/**
 * Makes the app's own folder in its private storage.
 */
public class StorageManager {
    public static void initFilePath(Context context, String folder) {
        new File(context.getFilesDir(), folder).mkdirs();
    }
}
