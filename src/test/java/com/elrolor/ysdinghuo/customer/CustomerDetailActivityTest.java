/*
 * Robolectric tests of the customer detail screen. They check how it shows a CustomerRankingBean
 * passed in the intent, how login_status_ maps to a label and to the order-on-behalf button, the
 * call-permission request, and which screens its buttons open. Customers are written as JSON and
 * turned into beans with Gson, so each test sets only the fields it checks.
 */
package com.elrolor.ysdinghuo.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    /**
     * A null customer leaves the extra out, to test the screen with no bean. setup queues the
     * permission request as a started intent, so it is popped here to leave the queue empty for
     * the clicks under test.
     */
    private static Activity open(String customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class);
        if (customer != null) {
            intent.putExtra("CustomerListAllBean", new Gson().fromJson(customer, CustomerRankingBean.class));
        }
        Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        shadowOf(detail).getNextStartedActivity(); // the permission request
        return detail;
    }

    /**
     * Each nnvi item is a row whose child 0 is the label and child 1 the value; these helpers read
     * those children by position.
     */
    private static String content(Activity detail, int item) {
        return ((TextView) ((ViewGroup) detail.findViewById(item)).getChildAt(1)).getText().toString();
    }

    private static String label(Activity detail, int item) {
        return ((TextView) ((ViewGroup) detail.findViewById(item)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsFieldsAndStatusAndAsksForCallPermission() {
        Activity detail = open("{\"id_\":5,\"name_\":\"金桥商贸\",\"login_status_\":1,\"bank_\":\"金桥\",\"bank_name_\":\"工商银行\",\"tel_\":\"\",\"phone_\":\"13800000005\"}");
        assertEquals("客户名称", label(detail, R.id.nnvi_kehu_name));
        assertEquals("金桥商贸", content(detail, R.id.nnvi_kehu_name));
        assertEquals("金桥", content(detail, R.id.nnvi_account_name));
        assertEquals("工商银行", content(detail, R.id.nnvi_bank));
        assertEquals("", content(detail, R.id.nnvi_tel));
        // Status 1 gets its own label and keeps btn_daike enabled. An empty tel_ shows as empty
        // text rather than a placeholder.
        assertEquals("已启用", content(detail, R.id.nnvi_account_status));
        assertEquals("13800000005", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
        assertTrue(detail.findViewById(R.id.btn_daike).isEnabled());
        // The request made during setup must ask for CALL_PHONE alone, under request code 1.
        assertEquals(1, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void stoppedDisablesOrderOnBehalfAndOtherStatusesReadDisabled() {
        // Of the three statuses shown, only 2 disables btn_daike. Status 0 gets its own label, but
        // the button stays enabled, as it does with no customer at all.
        Activity stopped = open("{\"login_status_\":2}");
        assertEquals("已停用", content(stopped, R.id.nnvi_account_status));
        assertFalse(stopped.findViewById(R.id.btn_daike).isEnabled());
        Activity disabled = open("{\"login_status_\":0}");
        assertEquals("已禁用", content(disabled, R.id.nnvi_account_status));
        assertTrue(disabled.findViewById(R.id.btn_daike).isEnabled());
    }

    @Test
    public void phoneCallsOnlyWithPermission() {
        Activity detail = open("{\"phone_\":\"13800000005\"}");
        // Without CALL_PHONE the tap starts nothing and shows a caution toast, whose icon is the
        // left compound drawable of the toast's TextView. After granting, the same tap dials the
        // phone_ number directly with ACTION_CALL.
        detail.findViewById(R.id.tv_phone).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("请先开启电话权限", ShadowToast.getTextOfLatestToast());
        Drawable icon = ((TextView) ShadowToast.getLatestToast().getView()).getCompoundDrawables()[0];
        assertEquals(R.mipmap.common_icon_toast_caution, shadowOf(icon).getCreatedFromResId());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
    }

    @Test
    public void buttonsOpenOrdersAndOrderOnBehalfOnceAndBackFinishes() {
        Activity detail = open("{\"id_\":5,\"name_\":\"金桥商贸\"}");
        // Two quick taps open the orders screen once, because the second falls inside the click
        // guard. Only after ShadowSystemClock moves 2 s does a third tap start it again, so the
        // guard is timed by the clock Robolectric advances only when told.
        detail.findViewById(R.id.btn_look_order).performClick();
        detail.findViewById(R.id.btn_look_order).performClick();
        Intent orders = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The customer's id_ 5 travels as a long extra named id.
        assertEquals(5, orders.getLongExtra("id", 0));
        assertNull(shadowOf(detail).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        detail.findViewById(R.id.btn_look_order).performClick();
        assertNotNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.btn_daike).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerBuyGoodsActivity.class.getName(), buy.getComponent().getClassName());
        // The order-on-behalf screen gets the whole bean as the customer extra, not just its id.
        assertEquals("金桥商贸", ((CustomerRankingBean) buy.getSerializableExtra("customer")).getName_());
        ((ViewGroup) detail.findViewById(R.id.tpl_title)).getChildAt(0).performClick();
        // The tap above on the title bar's first child, its back control, must finish the screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void withoutCustomerShowsDefaults() {
        // With no bean the status text is empty and btn_daike stays enabled.
        Activity detail = open(null);
        assertEquals("", content(detail, R.id.nnvi_account_status));
        assertTrue(detail.findViewById(R.id.btn_daike).isEnabled());
    }
}
