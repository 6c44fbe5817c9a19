/*
 * Shows one note passed in by the caller: getIntent packs a MyNoteBean as a serializable extra,
 * and onCreate reads it back, binds the views, then fills them, so views must be bound before
 * initData runs.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

/**
 * 我的笔记
 */
public class MyNoteDetailsActivity extends BaseMvpActivity {

    CommonTitleBar mCommonTitleBar;
    TextView       tv1;
    TextView       tv2;
    TextView       tv3;
    TextView       tv4;
    MyNoteBean     bean;

    /**
     * Builds the launch intent; the "bean" key here must match the key read in onCreate.
     */
    public static Intent getIntent(Context context, MyNoteBean bean) {
        Intent i = new Intent(context, MyNoteDetailsActivity.class);
        i.putExtra("bean", bean);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (MyNoteBean) getIntent().getSerializableExtra("bean");
        initViews();
        initData();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.笔记详情));
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
    }

    private void initData() {
        // If the activity was opened without the extra, getSerializableExtra gives null and the
        // text views keep their layout defaults.
        if (bean == null) return;
        tv1.setText(bean.getContent());
        tv2.setText(bean.getTitle());
        tv3.setText(bean.getCm_time());
        // The created value is treated as seconds and scaled to milliseconds, e.g. 90 becomes
        // 90000; the L suffix makes the product a long.
        tv4.setText(DateUtils.formatDate(bean.getCreated() * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_note_details;
    }
}
