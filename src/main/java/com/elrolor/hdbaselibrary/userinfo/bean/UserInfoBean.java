package com.elrolor.hdbaselibrary.userinfo.bean;

import java.util.List;

/**
 * The signed-in user. Type 3 is a buyer, any other type a manager.
 */
public class UserInfoBean {
    private long id_;
    private int type_;
    private String company_name_;
    private List<Integer> permissions;

    public long getId_() {
        return id_;
    }

    public int getType_() {
        return type_;
    }

    public String getCompany_name_() {
        return company_name_;
    }

    public boolean havePermission(int permission) {
        return permissions != null && permissions.contains(permission);
    }
}
