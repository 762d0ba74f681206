package com.elrolor.ysdinghuo.auth;

import android.app.Activity;

/**
 * Stand-in for a screen of the larger program that is not here: it opens, blank.
 */
public class LoginWebActivity extends Activity {
}
