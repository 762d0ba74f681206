package com.elrolor.ysdinghuo.home;

import android.app.Activity;

/**
 * Stand-in for a screen of the larger program that is not here: it opens, blank.
 */
public class SplashActivity extends Activity {
}
