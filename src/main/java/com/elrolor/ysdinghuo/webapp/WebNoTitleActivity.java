/*
 * Web screen opened through start(), which puts the address in the "url" extra. initViews builds a
 * WebView in code, makes it the content view and loads that address.
 */
package com.elrolor.ysdinghuo.webapp;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrolor.ysdinghuo.BaseActivity;

/**
 * Full-screen web page, with no title bar, of the URL it is started with.
 */
public class WebNoTitleActivity extends BaseActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebNoTitleActivity.class).putExtra("url", url));
    }

    @Override
    public void initViews() {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvents() {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isBar() {
        // True makes BaseActivity set a translucent status bar, so the page draws beneath it.
        return true;
    }
}
