/*
 * Record of one customer, filled by Gson. Each private field is matched by its exact name to a key
 * in the server's JSON, and the getters only read the fields. Because it is Serializable, it can
 * be put into an Intent or a Bundle.
 */
package com.elrolor.ysdhlibrary.provider.customer.bean;

import java.io.Serializable;

/**
 * A customer of the company, as the server lists it.
 */
public class CustomerRankingBean implements Serializable {
    /**
     * Field names must stay identical to the JSON keys, underscores included; a renamed field is
     * silently left at its default value.
     */
    private long id_;
    private String name_;
    private String code_;
    private String login_;
    /**
     * The filter popup sends its status choices as the strings "1", "2" and "0" under this same
     * key, login_status_.
     */
    private int login_status_;
    /**
     * The type and area ids have no getters; only their names are read out.
     */
    private String client_type_id_;
    private String client_type_name_;
    private String client_region_id_;
    private String client_region_name_;
    private String user_name_;
    private String phone_;
    private String tel_;
    private String qq_;
    private String email_;
    private String bank_;
    private String bank_name_;
    private String bank_account_;
    private String tax_code_;
    private String invoice_head_;
    private String alipay_;
    private String weixin_;
    private String backup_info_;
    private String business_user_name_;

    public long getId_() {
        return id_;
    }

    public String getName_() {
        return name_;
    }

    public String getCode_() {
        return code_;
    }

    public String getLogin_() {
        return login_;
    }

    public int getLogin_status_() {
        return login_status_;
    }

    public String getClient_type_name_() {
        return client_type_name_;
    }

    public String getClient_region_name_() {
        return client_region_name_;
    }

    public String getUser_name_() {
        return user_name_;
    }

    public String getPhone_() {
        return phone_;
    }

    public String getTel_() {
        return tel_;
    }

    public String getQq_() {
        return qq_;
    }

    public String getEmail_() {
        return email_;
    }

    public String getBank_() {
        return bank_;
    }

    public String getBank_name_() {
        return bank_name_;
    }

    public String getBank_account_() {
        return bank_account_;
    }

    public String getTax_code_() {
        return tax_code_;
    }

    public String getInvoice_head_() {
        return invoice_head_;
    }

    public String getAlipay_() {
        return alipay_;
    }

    public String getWeixin_() {
        return weixin_;
    }

    public String getBackup_info_() {
        return backup_info_;
    }

    public String getBusiness_user_name_() {
        return business_user_name_;
    }
}
