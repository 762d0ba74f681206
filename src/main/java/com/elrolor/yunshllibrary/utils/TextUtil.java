/*
 * Tells whether a string is neither null nor of zero length.
 */
package com.elrolor.yunshllibrary.utils;

public class TextUtil {
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
