/*
 * Form that adds one customer. xUtils sets the layout and fills the annotated fields, and
 * bindEvents wires the back control and the save button. Saving sends the trimmed name, contact
 * and phone through CustomerService. On success the screen sets RESULT_OK and closes. A server
 * refusal shows its message in a toast. A request that gets no answer shows nothing and leaves the
 * form open.
 */
package com.elrolor.ysdinghuo.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrolor.hdbaselibrary.common.callback.YRequestCallback;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.provider.customer.CustomerService;
import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.BaseActivity;
import com.elrolor.ysdinghuo.R;
import com.elrolor.ysdinghuo.widgets.TitlePanelLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * New customer form. A saved customer returns RESULT_OK; a refusal shows the server's message.
 */
@ContentView(R.layout.layout_activity_add_customer)
public class AddNewCustomerActivity extends BaseActivity {
    /**
     * These fields stay null until injection in BaseActivity.onCreate, which runs before
     * bindEvents reads them.
     */
    @ViewInject(R.id.tpl_title)
    private TitlePanelLayout tplTitle;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.et_contact)
    private EditText etContact;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.btn_save)
    private Button btnSave;

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvents() {
        // Back closes without setting a result, so the calling screen receives RESULT_CANCELED.
        tplTitle.setOnClickBacktrack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed but not checked here, so empty fields are sent as empty
                // strings.
                YSSDK.getService(CustomerService.class).addCustomer(etName.getText().toString().trim(), etContact.getText().toString().trim(),
                        etPhone.getText().toString().trim(), new YRequestCallback<CustomerRankingBean>() {
                            @Override
                            public void onSuccess(CustomerRankingBean result) {
                                // The result code must be set before finish() so the calling
                                // screen receives it.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                Toast.makeText(AddNewCustomerActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable e) {

                            }
                        });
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
