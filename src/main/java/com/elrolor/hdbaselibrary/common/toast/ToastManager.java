/*
 * Shows short toasts through one shared instance; each toast's view is a single TextView holding
 * the message, with an icon drawable on its left.
 */
package com.elrolor.hdbaselibrary.common.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with an icon beside the text.
 */
public class ToastManager {
    private static final ToastManager instance = new ToastManager();

    public static ToastManager getInstance() {
        return instance;
    }

    public void showRichToast(Context context, String message, int iconRes) {
        // makeText supplies the duration; the custom view set below replaces the default text
        // view.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(message);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // The zeros mean no drawable at the top, right or bottom; iconRes must be a drawable
        // resource id.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
