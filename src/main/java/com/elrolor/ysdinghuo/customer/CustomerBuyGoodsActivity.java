package com.elrolor.ysdinghuo.customer;

import android.app.Activity;

/**
 * Stand-in for a screen of the larger program that is not here: it opens, blank.
 */
public class CustomerBuyGoodsActivity extends Activity {
}
