/*
 * General item holding id, text and subText fixed at construction, plus answer and myAnswer flags
 * that default to false and can be set later; as a tab entry it shows text as the title and has no
 * icons.
 */
package com.jalreria.manfenxuetang.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 通用条目：id、文字、副文字；也用作标签页和答题选项（isAnswer 正确答案，isMyAnswer 我的答案）
 */
public class CommonBean extends BaseBean implements CustomTabEntity {

    private int id;
    private String text;
    private String subText;
    private boolean check;
    private boolean answer;
    private boolean myAnswer;

    public CommonBean(int id, String text, String subText, boolean check) {
        this.id = id;
        this.text = text;
        this.subText = subText;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(boolean myAnswer) {
        this.myAnswer = myAnswer;
    }

    @Override
    public String getTabTitle() {
        // The tab title is the same text as getText.
        return text;
    }

    @Override
    public int getTabSelectedIcon() {
        // 0 means no icon resource for either tab state.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
