package com.elrolor.ysdinghuo.webapp;

import android.content.Context;
import android.content.Intent;

/**
 * The same web page screen, for documents opened on top of the launch screen.
 */
public class WebNoTitleActivity1 extends WebNoTitleActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebNoTitleActivity1.class).putExtra("url", url));
    }
}
