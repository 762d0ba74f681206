/*
 * Home screen with no layout of its own: initViews adds a CustomerFragment into the window's
 * content view, and the other hooks do nothing.
 */
package com.elrolor.ysdinghuo.home;

import com.elrolor.ysdinghuo.BaseActivity;
import com.elrolor.ysdinghuo.customer.CustomerFragment;

/**
 * The manager's home page: the customer list.
 */
public class HomePageActivity extends BaseActivity {

    @Override
    public void initViews() {
        getFragmentManager().beginTransaction().add(android.R.id.content, new CustomerFragment()).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvents() {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isBar() {
        return false;
    }
}
