package com.elrolor.ysdinghuo.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the search screen of the larger program that is not here: it opens, blank.
 */
public class SearchInputActivity extends Activity {

    public static void start(Activity activity, int type, String keyword) {
        activity.startActivity(new Intent(activity, SearchInputActivity.class).putExtra("type", type).putExtra("keyword", keyword));
    }
}
