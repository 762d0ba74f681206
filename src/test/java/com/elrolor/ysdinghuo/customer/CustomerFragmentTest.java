/*
 * Robolectric tests of the customer list on the home screen, run against a local ShopServer with
 * the stored manager login. They cover the first page, the no-permission layout, paging, retry
 * after a failed page, filtering, adding a customer, and the screens opened from rows and icons.
 * setUp starts a fresh server on a free port and tearDown stops it. open builds HomePageActivity
 * and waits for a row count, because pages arrive off the main thread and show only once
 * Host.await idles the looper. Private listener fields are read by reflection to drive paging and
 * refresh directly.
 */
package com.elrolor.ysdinghuo.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.Host;
import com.elrolor.ysdinghuo.R;
import com.elrolor.ysdinghuo.common.SearchInputActivity;
import com.elrolor.ysdinghuo.customer.adapter.CustomerListAdapter;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.setting.SettingActivity;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {
    /**
     * failedNextPageIsAskedForAgain replaces this after a restart on the same port, so tearDown
     * stops whichever server is current.
     */
    private ShopServer server;
    /**
     * Set by open and read by the helpers. A test that builds home itself leaves adapter unset.
     */
    private Activity home;
    private CustomerListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        Host.login(Host.MANAGER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the rows once exactly the given count shows, for example 10 for a first page.
     */
    private List<CustomerRankingBean> open(int rows) throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        adapter = (CustomerListAdapter) list().getAdapter();
        return rows(rows);
    }

    private SuperRecyclerView list() {
        return home.findViewById(R.id.super_recycle_view);
    }

    private List<CustomerRankingBean> rows(int count) throws Exception {
        // Returning null keeps Host.await polling. Any other count, including too many rows, times
        // out after 10 s rather than failing at once.
        return Host.await(() -> adapter.getItemCount() == count ? adapter.getDatas() : null);
    }

    /**
     * getDeclaredField looks only at the class passed as type, so type must be the class that
     * declares the field, not a subclass.
     */
    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Opens the filter popup and waits until the type group holds its 4 buttons, which are filled
     * in only after the main looper runs.
     */
    private PopupWindow filter() throws Exception {
        home.findViewById(R.id.iv_filter).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        Host.await(() -> ((RadioGroup) popup.getContentView().findViewById(R.id.rg_type)).getChildCount() == 4);
        return popup;
    }

    /**
     * Clicks every button whose text matches and does nothing when none does, so a wrong label
     * silently leaves the previous choice.
     */
    private static void pick(PopupWindow popup, int group, String text) {
        RadioGroup choices = popup.getContentView().findViewById(group);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (((RadioButton) choices.getChildAt(i)).getText().equals(text)) {
                choices.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void listsFirstPageWithTitleAndRows() throws Exception {
        assertEquals("东方商贸", open(10).get(0).getName_());
        assertEquals("示例商城", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        View row = list().getRecyclerView().getLayoutManager().findViewByPosition(1);
        assertEquals("南山商贸", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void withoutPermissionShowsNoPermissionLayout() throws Exception {
        // This login carries permissions [1] instead of the manager login's [4], and the screen is
        // expected to hide the list for it.
        Host.login("{\"type_\":1,\"permissions\":[1]}");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_have_permission).getVisibility());
    }

    @Test
    public void scrollingPagesUntilTotalThenRefreshReloadsFirstPage() throws Exception {
        // With pages of 10 and 21 customers in all, scrolling to the last row loads 20 rows, then
        // 21. After that the more-listener is cleared, so nothing more is asked. Calling the
        // refresh listener directly then reloads just the first 10.
        open(10);
        list().getRecyclerView().scrollToPosition(9);
        rows(20);
        list().getRecyclerView().scrollToPosition(19);
        rows(21);
        assertNull(field(list(), SuperRecyclerView.class, "mOnMoreListener"));
        ((SwipeRefreshLayout.OnRefreshListener) field(list().getSwipeToRefresh(), SwipeRefreshLayout.class, "mListener")).onRefresh();
        rows(10);
    }

    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        open(10);
        // The port is kept so the server can come back at the address the app already uses. While
        // it is down, the page request fails, and currentPage must settle back at 1 so the failed
        // page 2 is asked for again.
        int port = server.getPort();
        server.stop();
        OnMoreListener more = (OnMoreListener) field(list(), SuperRecyclerView.class, "mOnMoreListener");
        // Arguments follow OnMoreListener: 10 items overall, 1 item before more, and 9 as the last
        // visible position.
        more.onMoreAsked(10, 1, 9);
        Fragment fragment = home.getFragmentManager().findFragmentById(android.R.id.content);
        Host.await(() -> {
            try {
                return (int) field(fragment, CustomerFragment.class, "currentPage") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        server = ShopServer.start(port);
        more.onMoreAsked(10, 1, 9);
        // Row 10, the first of page 2, must come from the restarted server.
        assertEquals("青松商贸", rows(20).get(10).getName_());
    }

    @Test
    public void filterIsKeptAcrossPagesAndAnEmptyResultShowsNull() throws Exception {
        open(10);
        PopupWindow popup = filter();
        // Filtering on the status label reloads page 1, and the third row becomes id 4. Scrolling
        // then brings the total to 12, each row still status 1, so the filter is sent with every
        // page.
        pick(popup, R.id.rg_status, "已启用");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        Host.await(() -> adapter.getDatas().get(2).getId_() == 4);
        list().getRecyclerView().scrollToPosition(9);
        for (CustomerRankingBean customer : rows(12)) {
            assertEquals(1, customer.getLogin_status_());
        }
        popup = filter();
        // This type and area pair matches no customer, so the list is hidden and tv_null shows.
        pick(popup, R.id.rg_type, "批发商");
        pick(popup, R.id.rg_area, "华北");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        Host.await(() -> home.findViewById(R.id.tv_null).isShown());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void addedCustomerIsListedWithFilterReset() throws Exception {
        open(10);
        PopupWindow popup = filter();
        // With the status filter set, 6 rows show. Saving a new customer must bring back 10 rows
        // with it first, and reset the status group to 全部.
        pick(popup, R.id.rg_status, "已停用");
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        rows(6);
        home.findViewById(R.id.tv_add).performClick();
        // The add screen is started for a result. Its intent is built into a real activity, and
        // the result is handed back to home by hand with receiveResult.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity add = Robolectric.buildActivity(AddNewCustomerActivity.class, request).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        // An empty name is rejected with a toast and the screen stays open.
        assertEquals("客户名称不能为空", Host.await(ShadowToast::getTextOfLatestToast));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_name)).setText("新客户");
        add.findViewById(R.id.btn_save).performClick();
        Host.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("新客户", rows(10).get(0).getName_());
        RadioGroup status = popup.getContentView().findViewById(R.id.rg_status);
        assertEquals("全部", ((RadioButton) status.findViewById(status.getCheckedRadioButtonId())).getText());
    }

    @Test
    public void rowSettingAndSearchOpenTheirScreens() throws Exception {
        open(10);
        // Row 1 opens the detail screen with its bean under the CustomerRankingBean extra key that
        // CustomerDetailActivityTest also uses. The setting screen gets the stored login JSON as
        // userinfo, and search opens with type 1.
        list().getRecyclerView().getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("南山商贸", ((CustomerRankingBean) detail.getSerializableExtra("CustomerListAllBean")).getName_());
        home.findViewById(R.id.iv_setting).performClick();
        Intent setting = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertTrue(setting.getStringExtra("userinfo").contains("示例商城"));
        home.findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchInputActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
    }
}
