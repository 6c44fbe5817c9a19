/*
 * Shows a comment form with a text field and a five-star rating bar, and keeps the rating at whole
 * stars. The rating listener rounds any half-star value to a whole number and writes the current
 * score, followed by the points character, into a text label. The screen sets up only its views
 * and listeners; it creates no presenter.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

/**
 * @Description: 评论
 */
public class CommentActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    public static Intent getIntent(Context context) {
        return new Intent(context, CommentActivity.class);
    }

    CommonTitleBar mCommonTitleBar;
    RatingBar ratingBar;
    EditText editText;
    TextView ratingTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.评论));

        editText = findViewById(R.id.editText);
        ratingTV = findViewById(R.id.ratingTV);
        ratingBar = findViewById(R.id.ratingBar);
        // The bar has five stars, so the rating runs from 0 to 5.
        ratingBar.setNumStars(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Logger.i("rating:  " + rating + "  fromUser:  " + fromUser);
                //判断rating 的小数部分是否等于0
                if (rating % 1 != 0.0) {
                    //加0.5后强转成int，四舍五入取整
                    ratingBar.setRating((int) (rating + 0.5f));
                }
                // The label reads back from the bar rather than from the rating argument, so it
                // shows the rounded value, for example "4.0分".
                ratingTV.setText(ratingBar.getRating() + "分");
            }
        });

        setOnClick(R.id.confirmButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmButton:
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String msg) {

    }
}
