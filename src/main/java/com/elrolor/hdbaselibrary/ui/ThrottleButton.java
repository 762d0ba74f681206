/*
 * A button that wraps a click listener so that taps arriving less than INTERVAL milliseconds after
 * the last accepted tap are dropped.
 */
package com.elrolor.hdbaselibrary.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A button whose throttle listener ignores a tap that comes within a second of the last one.
 */
public class ThrottleButton extends Button {
    private static final long INTERVAL = 1000;
    /**
     * The earliest elapsed-realtime value at which a tap is accepted. It starts at zero, so the
     * first tap always passes.
     */
    private long nextClickTime;

    public ThrottleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnThrottleClickListener(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Example: a tap at 5000 ms sets nextClickTime to 6000, so a tap at 5800 is
                // dropped and one at 6000 passes. A dropped tap does not extend the wait, and
                // elapsedRealtime is not affected by changes to the wall clock.
                if (now < nextClickTime) {
                    return;
                }
                nextClickTime = now + INTERVAL;
                listener.onClick(v);
            }
        });
    }
}
