/*
 * Shows one customer's details, taken from the serialized CustomerRankingBean that the launching
 * Intent carries under "CustomerListAllBean", as name/value rows, and offers three actions: open
 * that customer's orders, open CustomerBuyGoodsActivity with the customer, and call the customer's
 * phone number. initViews asks for the CALL_PHONE permission, stores the customer in a field and
 * fills each row whose value is present. bindEvents wires the back, order, buy and phone handlers,
 * and all of them except back read the customer field that initViews stores. initData does no work
 * because nothing is fetched here.
 */
package com.elrolor.ysdinghuo.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.elrolor.hdbaselibrary.common.toast.ToastManager;
import com.elrolor.hdbaselibrary.ui.NormalNameValueItem;
import com.elrolor.hdbaselibrary.ui.ThrottleButton;
import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.BaseActivity;
import com.elrolor.ysdinghuo.R;
import com.elrolor.ysdinghuo.widgets.TitlePanelLayout;
import com.elrolor.yunshllibrary.permission.MPermission;
import com.elrolor.yunshllibrary.utils.TextUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_activity_customerdetail)
public class CustomerDetailActivity extends BaseActivity {
    @ViewInject(R.id.tpl_title)
    private TitlePanelLayout tplTitle;
    @ViewInject(R.id.nnvi_kehu_name)
    private NormalNameValueItem nnviKehuName;
    @ViewInject(R.id.nnvi_kehu_type)
    private NormalNameValueItem nnviKehuType;
    @ViewInject(R.id.nnvi_kehu_code)
    private NormalNameValueItem nnviKehuCode;
    @ViewInject(R.id.nnvi_login_account)
    private NormalNameValueItem nnviLoginAccount;
    @ViewInject(R.id.nnvi_guishu_area)
    private NormalNameValueItem nnviGuishuArea;
    @ViewInject(R.id.nnvi_account_status)
    private NormalNameValueItem nnviAccountStatus;
    @ViewInject(R.id.nnvi_login_time)
    private NormalNameValueItem nnviLoginTime;
    @ViewInject(R.id.nnvi_xiadan_time)
    private NormalNameValueItem nnviXiadanTime;
    @ViewInject(R.id.nnvi_beizhu)
    private NormalNameValueItem nnviBeizhu;
    @ViewInject(R.id.nnvi_connect_man)
    private NormalNameValueItem nnviConnectMan;
    @ViewInject(R.id.nnvi_tel)
    private NormalNameValueItem nnviTel;
    @ViewInject(R.id.nnvi_qq)
    private NormalNameValueItem nnviQq;
    @ViewInject(R.id.nnvi_email)
    private NormalNameValueItem nnviEmail;
    @ViewInject(R.id.nnvi_account_name)
    private NormalNameValueItem nnviAccountName;
    @ViewInject(R.id.nnvi_bank)
    private NormalNameValueItem nnviBank;
    @ViewInject(R.id.nnvi_bank_account)
    private NormalNameValueItem nnviBankAccount;
    @ViewInject(R.id.nnvi_shibiehao)
    private NormalNameValueItem nnviShibiehao;
    @ViewInject(R.id.nnvi_fapiao)
    private NormalNameValueItem nnviFapiao;
    @ViewInject(R.id.nnvi_alipay)
    private NormalNameValueItem nnviAlipay;
    @ViewInject(R.id.nnvi_wx)
    private NormalNameValueItem nnviWx;
    @ViewInject(R.id.btn_look_order)
    private ThrottleButton btnLookOrder;
    @ViewInject(R.id.btn_daike)
    private ThrottleButton btnDaike;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.nnvi_employee)
    private NormalNameValueItem mItemEmployee;
    @ViewInject(R.id.nnvi_yewuyuan)
    private NormalNameValueItem nnviYewuyuan;
    /**
     * Set once in initViews from the Intent; the order, buy and phone click handlers all read it.
     */
    private CustomerRankingBean customer;


    @Override
    public void initViews() {
        // The request uses code 1, and nothing in this class handles its result, so the phone
        // click checks the grant again at the moment of the tap.
        MPermission.with(this).permissions(Manifest.permission.CALL_PHONE).addRequestCode(1).request();
        // The key has to match the one CustomerFragment uses when it opens this screen; without
        // the extra the cast yields null and every row keeps its layout default.
        customer = (CustomerRankingBean) getIntent().getSerializableExtra("CustomerListAllBean");
        if (customer != null) {
            // Each row is filled only when its value is non-null and non-empty; otherwise the row
            // keeps whatever the layout shows.
            if (customer.getName_()!=null&& TextUtil.isNotEmpty(customer.getName_())){
                nnviKehuName.setContent(customer.getName_());
            }
            if (customer.getClient_type_name_()!=null&&TextUtil.isNotEmpty(customer.getClient_type_name_())){
                nnviKehuType.setContent(customer.getClient_type_name_());
            }
            if (customer.getCode_()!=null&&TextUtil.isNotEmpty(customer.getCode_())){
                nnviKehuCode.setContent(customer.getCode_());
            }
            if (customer.getLogin_()!=null&&TextUtil.isNotEmpty(customer.getLogin_())){
                nnviLoginAccount.setContent(customer.getLogin_());
            }
            if (customer.getClient_region_name_()!=null&&TextUtil.isNotEmpty(customer.getClient_region_name_())){
                nnviGuishuArea.setContent(customer.getClient_region_name_());
            }
            // Login status maps to three labels: 1 and 2 each get their own text, and every other
            // value, 0 included, falls to the third label.
            if (customer.getLogin_status_()==1){
                nnviAccountStatus.setContent("已启用");
            }else if (customer.getLogin_status_()==2){
                nnviAccountStatus.setContent("已停用");
            }else {

                nnviAccountStatus.setContent("已禁用");
            }
            if (customer.getBackup_info_()!=null&&TextUtil.isNotEmpty(customer.getBackup_info_())){
                nnviBeizhu.setContent(customer.getBackup_info_());
            }
            if (customer.getUser_name_()!=null&&TextUtil.isNotEmpty(customer.getUser_name_())){
                nnviConnectMan.setContent(customer.getUser_name_());
            }
            if (customer.getTel_()!=null&&TextUtil.isNotEmpty(customer.getTel_())){
                nnviTel.setContent(customer.getTel_());
            }
            if (customer.getQq_()!=null&&TextUtil.isNotEmpty(customer.getQq_())){
                nnviQq.setContent(customer.getQq_());
            }
            if (customer.getEmail_()!=null&&TextUtil.isNotEmpty(customer.getEmail_())){
                nnviEmail.setContent(customer.getEmail_());
            }
            // The bank_ field fills the account-name row, while bank_name_ fills the bank row just
            // below; the getters and rows do not pair by name.
            if (customer.getBank_()!=null&&TextUtil.isNotEmpty(customer.getBank_())){
                nnviAccountName.setContent(customer.getBank_());
            }
            if (customer.getBank_name_()!=null&&TextUtil.isNotEmpty(customer.getBank_name_())){
                nnviBank.setContent(customer.getBank_name_());//开户银行
            }
            if (customer.getBank_account_()!=null&&TextUtil.isNotEmpty(customer.getBank_account_())){

                nnviBankAccount.setContent(customer.getBank_account_());//银行账号
            }
            if (customer.getTax_code_()!=null&&TextUtil.isNotEmpty(customer.getTax_code_())){
                nnviShibiehao.setContent(customer.getTax_code_());//纳税人识别号
            }
            if (customer.getInvoice_head_()!=null&&TextUtil.isNotEmpty(customer.getInvoice_head_())){
                nnviFapiao.setContent(customer.getInvoice_head_());//发票抬头
            }
            if (customer.getAlipay_()!=null&&TextUtil.isNotEmpty(customer.getAlipay_())){
                nnviAlipay.setContent(customer.getAlipay_());//支付宝
            }
            if (customer.getWeixin_()!=null&&TextUtil.isNotEmpty(customer.getWeixin_())){
                nnviWx.setContent(customer.getWeixin_());//微信
            }
            // These two values are checked with TextUtil.isNotEmpty alone, without the separate
            // null test the rows above use.
            if (TextUtil.isNotEmpty(customer.getBusiness_user_name_())){
                mItemEmployee.setContent(customer.getBusiness_user_name_());
            }
            if (TextUtil.isNotEmpty(customer.getPhone_())){
                // tvPhone both shows the number and is the tap target that starts the call in
                // bindEvents.
                tvPhone.setText(customer.getPhone_());
            }
            // The button is disabled only for status 2. Status 1 or any other value, for example 0
            // or 3, leaves it enabled.
            if (customer.getLogin_status_()==1){
                btnDaike.setEnabled(true);
            }else if (customer.getLogin_status_()==2){
                btnDaike.setEnabled(false);
            }else {
                btnDaike.setEnabled(true);
            }

        }

    }

    /**
     * Left empty because the data arrives complete in the Intent and initViews shows it.
     */
    @Override
    public void initData() {

    }

    @Override
    public void bindEvents() {

        // The title bar's back control closes this screen and returns to the list that opened it.
        tplTitle.setOnClickBacktrack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLookOrder.setOnThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only the customer id goes to the orders screen, under the key "id".
                intent.putExtra("id", customer.getId_());
                intent.setClass(CustomerDetailActivity.this, CustomerOrderActivity.class);
                startActivity(intent);
            }
        });
        btnDaike.setOnThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetailActivity.this,CustomerBuyGoodsActivity.class);
                // The buy screen receives the whole Serializable bean under "customer", not only
                // its id.
                intent.putExtra("customer",customer);
                startActivity(intent);
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number there is nothing to dial.
                if (!TextUtil.isNotEmpty(customer.getPhone_())) {
                    return;
                }
                // ACTION_CALL places the call directly without the dialer's confirmation, and
                // Android only allows it with CALL_PHONE granted, so the check below has to come
                // before startActivity.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+customer.getPhone_()));
                // The grant is tested on every tap because the user can deny the request from
                // initViews or revoke it later in system settings; without it a caution toast is
                // shown and no call starts.
                if (ActivityCompat.checkSelfPermission(CustomerDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                  ToastManager.getInstance().showRichToast(CustomerDetailActivity.this,"请先开启电话权限", R.mipmap.common_icon_toast_caution);
                    return;
                }
                startActivity(intent);
            }
        });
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
