/*
 * Builds a horizontal row in code. A name label is read once from the layout's styled attribute,
 * and a content text is filled in later by callers through setContent.
 */
package com.elrolor.hdbaselibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.ysdinghuo.R;

/**
 * A row with a name label (layout attribute "name") and its content.
 */
public class NormalNameValueItem extends LinearLayout {
    private final TextView tvContent;

    public NormalNameValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding is in pixels.
        setPadding(24, 16, 24, 16);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalNameValueItem);
        TextView tvName = new TextView(context);
        tvName.setText(a.getString(R.styleable.NormalNameValueItem_name));
        // The attribute array is released once the name has been read and must not be used after
        // recycle().
        a.recycle();
        tvName.setTextColor(ContextCompat.getColor(context, R.color.normal_name_value_name));
        // Zero width with weights 1 and 2 splits the row's inner width: one third goes to the name
        // and two thirds to the content.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvContent = new TextView(context);
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
