/*
 * RxJava error callback that starts SplashActivity from the held StartActivity and then finishes
 * it, so the start screen leaves the back stack.
 */
package com.elrolor.ysdinghuo;

import android.content.Intent;

import com.elrolor.ysdinghuo.home.SplashActivity;

import rx.functions.Action1;

class SplashErrorAction implements Action1<Throwable> {
    private final StartActivity activity;

    SplashErrorAction(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.startActivity(new Intent(activity,SplashActivity.class));
       activity.finish();
    }
}
