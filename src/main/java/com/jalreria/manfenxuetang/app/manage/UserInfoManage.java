/*
 * Keeps the logged-in user only as JSON in preferences under one key: setUserInfo writes it,
 * getUserInfo parses it on every call, logOut overwrites it with an empty string, and
 * checkLoginState derives the login flag from what getUserInfo returns.
 */
package com.jalreria.manfenxuetang.app.manage;

import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.jalreria.manfenxuetang.bean.UserBean;

/**
 * 登录用户管理: 用户以 JSON 存在 SharedPreferences 里, 每次从中读取, 重启后仍保持登录
 */
public class UserInfoManage {

    private static final String KEY_USER_INFO = "USER_INFO";
    private static UserInfoManage mUserInfoManage;

    private UserInfoManage() {
    }

    /**
     * The object holds no state, so the synchronized lazy singleton only saves allocations.
     */
    public static synchronized UserInfoManage getInstance() {
        if (mUserInfoManage == null) {
            mUserInfoManage = new UserInfoManage();
        }
        return mUserInfoManage;
    }

    /**
     * 1 已登录 (存有带 token 的用户), 0 未登录
     */
    public int checkLoginState() {
        UserBean userBean = getUserInfo();
        // A null user, or a token that StringTools.isNull rejects, both count as logged out.
        return userBean != null && !StringTools.isNull(userBean.getToken()) ? 1 : 0;
    }

    public UserBean getUserInfo() {
        return JsonTools.fromJson(PreferenceTools.getInstance().readPreferences(KEY_USER_INFO, ""), UserBean.class);
    }

    public void setUserInfo(UserBean userBean) {
        PreferenceTools.getInstance().writePreferences(KEY_USER_INFO, JsonTools.toJSON(userBean));
    }

    public void logOut() {
        PreferenceTools.getInstance().writePreferences(KEY_USER_INFO, "");
    }
}
