package com.elrolor.ysdinghuo;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import org.xutils.x;

/**
 * Screens inject their views with xUtils, then set up views, data and events in that order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBar()) {
            // The screen draws under a translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        x.view().inject(this);
        initViews();
        initData();
        bindEvents();
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void bindEvents();

    public abstract String getName();

    public abstract boolean isBar();
}
