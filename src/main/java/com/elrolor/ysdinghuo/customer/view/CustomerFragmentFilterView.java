/*
 * Drop-down popup with three radio groups; each button stores its filter value in its tag. The
 * constructor adds the fixed choices, checks the first button of each group, and asks the server
 * for type and area choices, which are appended when they arrive. Confirm closes the popup and
 * passes the tags of the checked buttons to the setContent listener. Reset moves each group back
 * to its first button.
 */
package com.elrolor.ysdinghuo.customer.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrolor.hdbaselibrary.common.callback.YRequestCallback;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.provider.customer.CustomerService;
import com.elrolor.ysdinghuo.R;

import java.util.Map;

/**
 * Popup under the filter icon: customer type and area (choices from the server) and account
 * status. Each group starts with 全部, whose value is null.
 */
public class CustomerFragmentFilterView extends PopupWindow {
    private final Activity activity;
    private final View anchor;
    private final RadioGroup rgType;
    private final RadioGroup rgArea;
    private final RadioGroup rgStatus;
    /**
     * Optional; while it is null, confirm only closes the popup.
     */
    private setContent setContent;

    public interface setContent {
        void typeOrAreaContent(String typeId, String areaId, String status);

        void status(boolean status, String type, String customerStatus, String area, String classification);
    }

    public CustomerFragmentFilterView(Activity activity, int selectLevel, View anchor) {
        // focusable true, together with the transparent background set below, lets the popup take
        // touches and close on back or on a tap outside it.
        super(LayoutInflater.from(activity).inflate(R.layout.view_customer_filter, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        rgType = view.findViewById(R.id.rg_type);
        rgArea = view.findViewById(R.id.rg_area);
        rgStatus = view.findViewById(R.id.rg_status);
        // Each group's 全部 choice must be child 0, because resetFilter checks the first child; its
        // null tag means no filter.
        addChoice(rgType, "全部", null);
        addChoice(rgArea, "全部", null);
        addChoice(rgStatus, "全部", null);
        // Status tags are sent as login_status_; for example, 已停用 sends "2".
        addChoice(rgStatus, "已启用", "1");
        addChoice(rgStatus, "已停用", "2");
        addChoice(rgStatus, "已禁用", "0");
        resetFilter();
        // The choices arrive later, on the main thread. A failure leaves only 全部 in the type and
        // area groups.
        YSSDK.getService(CustomerService.class).getFilterChoices(new YRequestCallback<Map<String, Map<String, String>>>() {
            @Override
            public void onSuccess(Map<String, Map<String, String>> result) {
                // Each map key is an id and becomes the tag, and each value becomes the label; a
                // missing key adds nothing.
                addChoices(rgType, result.get("types"));
                addChoices(rgArea, result.get("regions"));
            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onException(Throwable e) {

            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 全部 for type, one area and 已启用 for status gives (null, that area's id,
                // "1").
                dismiss();
                if (setContent != null) {
                    setContent.typeOrAreaContent(checked(rgType), checked(rgArea), checked(rgStatus));
                }
            }
        });
    }

    private void addChoices(RadioGroup group, Map<String, String> choices) {
        if (choices != null) {
            for (Map.Entry<String, String> choice : choices.entrySet()) {
                addChoice(group, choice.getValue(), choice.getKey());
            }
        }
    }

    private void addChoice(RadioGroup group, String text, String value) {
        RadioButton button = new RadioButton(activity);
        // Each button needs a unique id, because RadioGroup tracks the checked button by id, and
        // both check() and findViewById in checked() look buttons up by it.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTag(value);
        group.addView(button);
    }

    private static String checked(RadioGroup group) {
        // Returns the checked button's tag. resetFilter in the constructor leaves one button
        // checked in each group, and taps cannot clear it.
        return (String) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    public void show() {
        // Drops down below the anchor view given to the constructor.
        showAsDropDown(anchor);
    }

    /** How many levels of the area tree can be picked; this popup offers one. */
    public void setSelectLevel(int selectLevel) {
    }

    public void setSetContent(setContent setContent) {
        this.setContent = setContent;
    }

    /** Back to 全部 in every group. */
    public void resetFilter() {
        rgType.check(rgType.getChildAt(0).getId());
        rgArea.check(rgArea.getChildAt(0).getId());
        rgStatus.check(rgStatus.getChildAt(0).getId());
    }
}
