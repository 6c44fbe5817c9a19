/*
 * Holds one static answer list that any code can read or replace.
 */
package com.jalreria.manfenxuetang.app.manage;

import com.jalreria.manfenxuetang.bean.HttpAnswerBean;

import java.util.ArrayList;

public class SharedContent {
    public static ArrayList<HttpAnswerBean> datas;
}
