/*
 * User data with no setters; instances come from JsonTools.fromJson, as in UserInfoManage and the
 * test login, and fields keep their snake_case names.
 */
package com.jalreria.manfenxuetang.bean;

/**
 * 登录/注册/个人信息返回的用户
 */
public class UserBean extends BaseBean {

    private String id;
    private String token;
    private String image;
    private String nick_name;
    private String user_name;
    private String email;
    /**
     * An int, so it stays 0 when nothing sets it.
     */
    private int sex;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getImage() {
        return image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getEmail() {
        return email;
    }

    public int getSex() {
        return sex;
    }
}
