/*
 * Shows the analysis of a list of questions, one AnswerFragment page per question in a ViewPager.
 * onCreate reads the launch extras, and type picks which request goes to the presenter;
 * httpOnSuccess parses the reply into mQuestionInfo and builds the pages. mQuestionInfo,
 * answerFragments and mHttpAnswerBeans are parallel lists kept at the same indices. The navigation
 * bar pages through the questions, opens the answer card and sends collect, uncollect and remove
 * requests for the question on screen. The answer card gets mHttpAnswerBeans through
 * SharedContent.datas and sends the chosen question back as an EventAnswerAnalysis.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.SharedContent;
import com.jalreria.manfenxuetang.bean.EventAnswerAnalysis;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.fragment.AnswerFragment;
import com.jalreria.manfenxuetang.ui.view.navigation.AnswerNavigation;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.SimpleStateFragmentAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnswerAnalysisActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    CommonTitleBar mCommonTitleBar;
    AnswerNavigation mAnswerNavigation;

    /**
     * setTabData writes the question-type label into tv2 and "n/total" into tv3; tv1 is only
     * looked up.
     */
    TextView tv1, tv2, tv3;

    ViewPager mViewPager;

    /**
     * One fragment per question, in the same order as mQuestionInfo.
     */
    List<Fragment> answerFragments;
    SimpleStateFragmentAdapter mSimpleStateFragmentAdapter;

    /**
     * Index of the page shown; setTabData keeps it current, and for type 3 getCurrentPos sets it
     * before the pages exist.
     */
    int mCurrentPos;
    // The questions a collect / uncollect and a remove request were sent for; their replies act on those.
    int mCollectionPos, mRemovePos;

    /**
     * Per-question answer summaries, shared by each fragment's arguments and by the answer card.
     */
    ArrayList<HttpAnswerBean> mHttpAnswerBeans;

    /**
     * -1 when the extra is missing; 1, 2 and 3 choose the request and the navigation mode, and the
     * value is also passed to every fragment.
     */
    int type;
    /**
     * Set only by the record-based getIntent, so it is used for types 1 and 2.
     */
    String record_id;
    /**
     * Set only by the single-question getIntent (type 3), together with chapter_type.
     */
    String single_id;
    int chapter_type;

    /**
     * Launch intent for the record-based views, types 1 (wrong answers) and 2 (all answers); no
     * single_id is sent.
     */
    public static Intent getIntent(Context context, String record_id, int type) {
        Intent intent = new Intent(context, AnswerAnalysisActivity.class);

        intent.putExtra("record_id", record_id);
        intent.putExtra("type", type);

        return intent;
    }

    /**
     * Launch intent for type 3, the wrong-question detail.
     */
    public static Intent getIntent(Context context, String single_id, int type, int chapter_type) {
        Intent intent = new Intent(context, AnswerAnalysisActivity.class);
        intent.putExtra("single_id", single_id);
        intent.putExtra("type", type);
        intent.putExtra("chapter_type", chapter_type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", -1);
        record_id = getIntent().getStringExtra("record_id");
        single_id = getIntent().getStringExtra("single_id");
        chapter_type = getIntent().getIntExtra("chapter_type", -1);

        // Without a type the screen shows a toast and stops: no views are bound, nothing registers
        // with EventBus and no request is sent.
        if (type == -1) {
            ToastUtils.show(getString(R.string.打开失败));
            return;
        }

        // Registered before any data is requested, so a position chosen on the answer card reaches
        // this screen.
        EventBus.getDefault().register(this);
        setContract(this, new CommonPresenter(getContext()));

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The answer card posts the chosen number, and this handler subtracts one, so the number is
     * one-based: pos 3 opens page 2. Events that arrive before the pages are built are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventAnswerAnalysis event) {
        if (answerFragments != null) {
            mViewPager.setCurrentItem(event.getPos() - 1);
        }
    }

    private void initData() {

        mCommonTitleBar.setTitleText(getString(R.string.试卷详情));

        // Mapping: type 2 requests all analyses and sets navigation 2, type 1 wrong analyses with
        // navigation 3, type 3 wrong detail with navigation 4. Any other value sends nothing, and
        // the navigation bar stays hidden.
        switch (type) {
            case 2:
                requestAllData();
                mAnswerNavigation.setType(2);
                break;
            case 1:
                requestErrorData();
                mAnswerNavigation.setType(3);
                break;
            case 3:
                requestErrorDetail();
                mAnswerNavigation.setType(4);
                break;
        }
    }

    private void requestErrorDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("single_id", single_id);
        map.put("chapter_type", chapter_type);
        getPresenter().getData(ApiRequestTask.TAG_GET_WRONG_DATA, map);
    }

    private void requestAllData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("record_id", record_id);
        getPresenter().getData(ApiRequestTask.TAG_GET_ALL_ANALYSIS, map);
    }

    private void requestErrorData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("record_id", record_id);
        getPresenter().getData(ApiRequestTask.TAG_GET_WRONG_ANALYSIS, map);
    }

    private void initViews() {

        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mAnswerNavigation = findViewById(R.id.AnswerNavigation);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        mViewPager = findViewById(R.id.viewPager);

        // Hidden until setData has a non-empty list, so its buttons never act on a missing
        // mQuestionInfo.
        mAnswerNavigation.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and every setCurrentItem call come through here, keeping mCurrentPos and
                // the header in step with the page.
                setTabData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAnswerNavigation.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int action, Bundle bundle) {


                // Actions 0 and 1 go back and forward, but only inside the list: with 5 questions,
                // action 1 on index 4 does nothing. Action 2 opens the card, 4 collects, 3
                // uncollects and 7 removes the current question.
                switch (action) {
                    case 0:
                        if (mCurrentPos > 0) {
                            mViewPager.setCurrentItem(mCurrentPos - 1);
                        }
                        break;
                    case 1:
                        if (mCurrentPos < mQuestionInfo.size() - 1) {
                            mViewPager.setCurrentItem(mCurrentPos + 1);
                        }
                        break;
                    case 2:
                        // The card reads this static list in its onCreate, so it has to be set
                        // before the jump.
                        SharedContent.datas = mHttpAnswerBeans;
                        PageJumpManage.jumpAnswerCardAct(getContext(), mCurrentPos, 1);
                        break;
                    case 4:
                        requestCollection();
                        break;
                    case 3:
                        requestNotCollection();
                        break;
                    case 7:
                        requestRemove();
                        break;
                }

            }
        });

    }

    private void requestRemove() {
        HashMap<String, Object> map = new HashMap<>();
        // Each of these requests sends the id of the question on screen and keeps its position,
        // so the success handler updates that entry even after a page change.
        mRemovePos = mCurrentPos;
        map.put("single_id", mQuestionInfo.get(mCurrentPos).getId());//	单道题id
        getPresenter().getData(ApiRequestTask.TAG_REMOVE_WRONG, map);
    }

    private void requestCollection() {
        HashMap<String, Object> map = new HashMap<>();
        mCollectionPos = mCurrentPos;
        map.put("single_id", mQuestionInfo.get(mCurrentPos).getId());//	单道题id
        getPresenter().getData(ApiRequestTask.TAG_COLLECTION_QUESTION, map);
    }

    private void requestNotCollection() {
        HashMap<String, Object> map = new HashMap<>();
        mCollectionPos = mCurrentPos;
        map.put("single_id", mQuestionInfo.get(mCurrentPos).getId());//	单道题id
        getPresenter().getData(ApiRequestTask.TAG_CANCEL_COLLECTION, map);
    }

    @Override
    public void httpOnError(int code, int errorCode, String errorMsg) {

    }

    List<QuestionInfo> mQuestionInfo;

    @Override
    public void httpOnSuccess(int code, JsonElement response, String msg) {
        switch (code) {
            case ApiRequestTask.TAG_GET_ALL_ANALYSIS:
            case ApiRequestTask.TAG_GET_WRONG_ANALYSIS:
                startTime = System.currentTimeMillis();
                mQuestionInfo = JsonTools.fromJson(response, new TypeToken<List<QuestionInfo>>() {
                });
                setData();
                break;
            case ApiRequestTask.TAG_GET_WRONG_DATA:
                startTime = System.currentTimeMillis();
                mQuestionInfo = JsonTools.fromJson(response, new TypeToken<List<QuestionInfo>>() {
                });
                // The type 3 reply opens on the question whose come_single_id equals its own id.
                // mCurrentPos is set before setData so that initViewPager starts on that page.
                mCurrentPos = getCurrentPos();
                setData();
                break;
            case ApiRequestTask.TAG_COLLECTION_QUESTION:
                // The flag is changed on the question that was current when the request was sent.
                // The star is redrawn from the page on screen, so it still matches the visible
                // question if the user has moved on.
                QuestionInfo info = mQuestionInfo.get(mCollectionPos);
                info.set_collection(1);
                mAnswerNavigation.setCollection(mQuestionInfo.get(mCurrentPos).is_collection());
                break;
            case ApiRequestTask.TAG_CANCEL_COLLECTION:
                info = mQuestionInfo.get(mCollectionPos);
                info.set_collection(0);
                mAnswerNavigation.setCollection(mQuestionInfo.get(mCurrentPos).is_collection());
                break;
            case ApiRequestTask.TAG_REMOVE_WRONG:
                // The question, its fragment and its answer-card entry are removed at the same
                // index so the pages and the card stay aligned with mQuestionInfo. A question
                // before the one on screen was removed: the one on screen moved up by one.
                mQuestionInfo.remove(mRemovePos);
                answerFragments.remove(mRemovePos);
                mHttpAnswerBeans.remove(mRemovePos);
                if (mRemovePos < mCurrentPos) mCurrentPos--;
                mAnswerNavigation.setAllPageSize(mQuestionInfo.size());

                // Once the last question is gone, a dialog that cannot be cancelled closes the
                // screen when confirmed. The break skips the pager update on an empty list.
                if (mQuestionInfo.size() == 0) {
                    new BaseActivity.Builder().setContent("错题记录已全部移除").setButton3("确认").setCancelable(false)
                            .setDialogListener(new BaseActivity.DialogListener(null, 0) {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    finish();
                                }
                            }).show();

                    break;
                }
                // If the removed question was the last one and was on screen, mCurrentPos now
                // points one past the end. For example, with 3 questions on index 2, removing it
                // leaves a size of 2, so page 1 is shown. Otherwise setTabData is called directly,
                // because the page index may not change and onPageSelected would not fire.
                mSimpleStateFragmentAdapter.notifyDataSetChanged();
                if (mCurrentPos > mQuestionInfo.size() - 1) {
                    mViewPager.setCurrentItem(mCurrentPos - 1);
                } else {
                    mViewPager.setCurrentItem(mCurrentPos);
                    setTabData(mCurrentPos);
                }
                break;
        }
    }

    /**
     * Scans every question and returns the index of the last one whose come_single_id and id give
     * the same string. It returns 0 when none match or the list is null or empty.
     */
    private int getCurrentPos() {
        if (mQuestionInfo == null || mQuestionInfo.size() == 0) {
            return 0;
        }
        int pos = 0;

        for (int i = 0; i < mQuestionInfo.size(); i++) {
            QuestionInfo data = mQuestionInfo.get(i);
            if (String.valueOf(data.getCome_single_id()).equals(String.valueOf(data.getId()))) {
                pos = i;
            }
        }
        return pos;
    }

    /**
     * A null list (the reply could not be parsed) and an empty list show different toasts. Neither
     * builds pages, so the navigation bar stays hidden.
     */
    private void setData() {
        if (mQuestionInfo == null) {
            ToastUtils.show("获取试题失败,请稍候重试");
            return;
        }

        if (mQuestionInfo.size() == 0) {
            ToastUtils.show("暂无试题,请稍候再试");
            return;
        }

        mCommonTitleBar.setRightString(getString(R.string.纠错));
        // The feedback button reads mCurrentPos when it is clicked, so it reports whichever
        // question is on screen.
        mCommonTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.jumpErrorFeedbackAct(getContext(),
                        mQuestionInfo.get(mCurrentPos));
            }
        });

        initViewPager();
        mAnswerNavigation.setVisibility(View.VISIBLE);
    }


    /**
     * Creates a new adapter and new lists on each call. Each fragment receives its QuestionInfo,
     * its HttpAnswerBean under "ext" and the screen type, and each bean is added to
     * mHttpAnswerBeans at the same index.
     */
    private void initViewPager() {
        mHttpAnswerBeans = new ArrayList<>();
        answerFragments = new ArrayList<>();
        mViewPager.setAdapter(mSimpleStateFragmentAdapter = new SimpleStateFragmentAdapter(getSupportFragmentManager()));
        for (QuestionInfo data : mQuestionInfo) {
            HttpAnswerBean httpAnswerBean = new HttpAnswerBean(String.valueOf(data.getId()), "", isError(data), data.getQ_score());
            Bundle bundle = BundleUtils.putSerializable(data);
            bundle.putSerializable("ext", httpAnswerBean);
            bundle.putInt("type", type);
            AnswerFragment answerFragment = new AnswerFragment();
            answerFragment.setArguments(bundle);
            answerFragments.add(answerFragment);
            mHttpAnswerBeans.add(httpAnswerBean);
        }

        mSimpleStateFragmentAdapter.setData(answerFragments);
        mSimpleStateFragmentAdapter.notifyDataSetChanged();
        mAnswerNavigation.setAllPageSize(mQuestionInfo.size());
        // setTabData is called directly because selecting the page that is already current, such
        // as page 0 on a new adapter, may not fire onPageSelected.
        mViewPager.setCurrentItem(mCurrentPos);
        setTabData(mCurrentPos);
    }

    long startTime = 0;

    /**
     * Gives the answer-status string stored in HttpAnswerBean. q_type 3 always gives "2".
     * Otherwise a blank my_answer1 gives "0", an answer that exactly equals q_answer gives "2",
     * and anything else gives "1". For example, q_answer "AB" with my_answer1 "BA" gives "1".
     */
    private String isError(QuestionInfo question) {
        if (question.getQ_type() == 3) {
            //简答题
            return "2";//文字题
        } else {
            //客观题
            if (StringTools.isNull(question.getMy_answer1())) {
                //空
                return "0";
            } else if (question.getQ_answer().equals(question.getMy_answer1())) {
                //正确
                return "2";
            } else {
                //错误
                return "1";
            }
        }
    }

    /**
     * 设置 标题
     */
    private void setTabData(int answerPos) {
        // The label covers q_type 1 to 3 only; any other type leaves the previous label in place.
        // The counter is one-based: index 0 of 10 shows "1/10".
        mCurrentPos = answerPos;

        QuestionInfo currentQuestion = mQuestionInfo.get(mCurrentPos);

        switch (currentQuestion.getQ_type()) {
            case 1:
                tv2.setText("单选题");
                break;
            case 2:
                tv2.setText("多选题");
                break;
            case 3:
                tv2.setText("简答题");
                break;
        }

        tv3.setText((mCurrentPos + 1) + "/" + mQuestionInfo.size());

        mAnswerNavigation.setCurrentPos(mCurrentPos);
        mAnswerNavigation.setCollection(currentQuestion.is_collection());//是否收藏

    }

}
