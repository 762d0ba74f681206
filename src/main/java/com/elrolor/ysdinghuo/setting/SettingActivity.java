package com.elrolor.ysdinghuo.setting;

import android.app.Activity;

/**
 * Stand-in for a screen of the larger program that is not here: it opens, blank.
 */
public class SettingActivity extends Activity {
}
