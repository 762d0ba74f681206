/*
 * Runs the start-up path once, end to end, and prints it. After the optional stored login, it
 * answers the consent dialog if one shows and awaits the first screen StartActivity opens. For the
 * home screen, it also prints the customers that screen loads from the server.
 */
package com.elrolor.ysdinghuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.customer.adapter.CustomerListAdapter;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's host here, not a test: starts the shop server's stand-in, launches StartActivity
 * under Robolectric, taps 同意, lets the one-second timer run and prints each screen that opens.
 * A stored login may be given as -Dlogin='{...}' (the sign-in page's result). See README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The server must be up, with UrlConstants.URL pointed at it, before any activity starts,
        // so the first requests go to it.
        Host.startServer();
        if (System.getProperty("login") != null) {
            Host.login(System.getProperty("login"));
        }
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("== StartActivity");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No dialog shows when consent was already given, so the tap is made only when one is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
            System.out.println("   tapping " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent next = Host.await(() -> shadowOf(activity).getNextStartedActivity());
        System.out.println("== " + next.getComponent().getClassName());
        // A url extra marks a web page, which is only printed. The home screen is built from the
        // same intent, so it gets the stored login passed as data.
        if (next.hasExtra("url")) {
            System.out.println("   web page: " + next.getStringExtra("url"));
        } else if (next.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
            showHome(Robolectric.buildActivity(HomePageActivity.class, next).setup().get());
        }
    }

    private static void showHome(Activity home) throws InterruptedException {
        SuperRecyclerView list = home.findViewById(R.id.super_recycle_view);
        CustomerListAdapter adapter = (CustomerListAdapter) list.getAdapter();
        System.out.println("   title: " + ((TextView) home.findViewById(R.id.tv_title)).getText());
        // Without permission the list is never filled, so waiting on it would time out after 10 s.
        if (home.findViewById(R.id.ll_no_permission).isShown()) {
            System.out.println("   no permission to see customers");
            return;
        }
        // The wait ends on either rows arriving or the empty-list text showing; both appear once
        // the main looper runs after the server answers.
        Host.await(() -> adapter.getItemCount() > 0 || home.findViewById(R.id.tv_null).isShown());
        for (CustomerRankingBean customer : adapter.getDatas()) {
            System.out.println("   " + customer.getName_() + "  " + customer.getPhone_());
        }
    }
}
