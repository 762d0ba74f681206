/*
 * RxJava callback that, on an emitted value, starts SplashActivity from the held StartActivity and
 * then finishes it, ignoring the value.
 */
package com.elrolor.ysdinghuo;

import android.content.Intent;

import com.elrolor.ysdinghuo.home.SplashActivity;

import rx.functions.Action1;

class SplashNextAction implements Action1<Long> {
    private final StartActivity activity;

    SplashNextAction(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long aLong) {
        activity.startActivity(new Intent(activity,SplashActivity.class));
        activity.finish();
    }
}
