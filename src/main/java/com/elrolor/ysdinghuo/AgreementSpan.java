/*
 * Clickable span whose tap opens the agreement page in WebNoTitleActivity1 from the held
 * StartActivity; drawing drops the underline and paints a white background behind the spanned
 * text.
 */
package com.elrolor.ysdinghuo;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity1;

class AgreementSpan extends ClickableSpan {
    private final StartActivity activity;

    AgreementSpan(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        WebNoTitleActivity1.start(activity,"https://www.shop-portal.example/agreement.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.bgColor= ContextCompat.getColor(activity,R.color.white);
    }
}
