/*
 * Reads the signed-in user from local storage on every call, parsing the saved JSON with Gson into
 * a new UserInfoBean.
 */
package com.elrolor.ysdhlibrary.oauth;

import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.yunshllibrary.storage.ShareDataManager;
import com.elrolor.yunshllibrary.utils.TextUtil;
import com.google.gson.Gson;

public class OAuthService {

    /** The stored login (JSON under "user_info"), or null when none. */
    public UserInfoBean getUserInfo() {
        String json = ShareDataManager.getInstance().getPara("user_info");
        return TextUtil.isNotEmpty(json) ? new Gson().fromJson(json, UserInfoBean.class) : null;
    }
}
