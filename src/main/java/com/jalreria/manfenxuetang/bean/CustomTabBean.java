/*
 * Tab entry for the flyco tab layout holding a title only; both icon getters return 0, so no icon
 * resource is given.
 */
package com.jalreria.manfenxuetang.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题的标签页
 */
public class CustomTabBean implements CustomTabEntity {

    private String title;

    public CustomTabBean(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
