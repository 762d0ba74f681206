/*
 * Horizontal bar built in code, with a back text on the left and a title read once from the layout
 * attribute, both white on the primary colour. Screens attach the back action through
 * setOnClickBacktrack.
 */
package com.elrolor.ysdinghuo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.ysdinghuo.R;

/**
 * Title bar: a back control and the title from the layout attribute "title".
 */
public class TitlePanelLayout extends LinearLayout {
    private final TextView tvBack;

    public TitlePanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.colorPrimary);
        setGravity(Gravity.CENTER_VERTICAL);
        tvBack = new TextView(context);
        tvBack.setText("返回");
        // Padding is in pixels and enlarges the back text's tap area.
        tvBack.setPadding(24, 24, 24, 24);
        tvBack.setTextColor(ContextCompat.getColor(context, R.color.white));
        addView(tvBack);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitlePanelLayout);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(a.getString(R.styleable.TitlePanelLayout_title));
        // Recycled once the title has been read; the array must not be used after this.
        a.recycle();
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvTitle.setTextSize(18);
        addView(tvTitle);
    }

    /**
     * Replaces any earlier listener; only the back text reacts to taps, not the title.
     */
    public void setOnClickBacktrack(OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }
}
