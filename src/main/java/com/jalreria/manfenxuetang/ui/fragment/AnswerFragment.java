/*
 * Shows one question (title, source, option list or short-answer boxes, and an analysis panel) and
 * writes the user's answer into the HttpAnswerBean passed in the arguments. onCreate reads the
 * question, the answer record and a mode value from the arguments, and onViewCreated must run
 * initViews before initData, because initData and changeAnalysis use the views and adapter that
 * initViews creates. Mode 0 keeps the answer editable and pre-selects options from the stored
 * answer. Modes 1 to 3 show the analysis, lock every input and mark options from the question's
 * correct and recorded answers. Option taps and text edits write the answer, a "0"/"1"/"2" right
 * flag and, for short answers, a score back into the answer record.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.adapter.home.ExtAdapter;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationLinear;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnswerFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Question being shown; this class only reads it, for texts, the correct answer, the score
     * total and the show-analysis flag.
     */
    QuestionInfo questionInfoBean;
    /**
     * Answer record that every input handler writes into. Its right flag is "0" when nothing is
     * answered, "1" when a choice differs from q_answer, and "2" when a choice matches or when
     * short-answer text is non-empty.
     */
    HttpAnswerBean httpAnswerBean;
    /**
     * Mode from the "type" argument. 0 is answering; 1, 2 and 3 are review modes that behave the
     * same here except for which recorded answer jiexiTV2 shows.
     */
    int type;
    View contentLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionInfoBean = (QuestionInfo) BundleUtils.getSerializable(getArguments());
        httpAnswerBean = (HttpAnswerBean) getArguments().getSerializable("ext");
        // A missing "type" gives 0, so the fragment opens in answering mode.
        type = getArguments().getInt("type", 0);

        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: initData reads the views it finds and the mExtAdapter it
        // creates.
        initViews();
        initData();
    }

    TextView tv1;
    View tgLayout;
    TextView tv2;
    View wdLayout;
    EditText wdET1;
    TextView wdTV1;
    EditText wdET2;
    RecyclerView xzLayout;
    View jiexiLayout;
    TextView jiexiTV1;
    TextView jiexiTV2;
    TextView jiexiTV3;
    TextView jiexiTV4;

    private void initViews() {
        contentLayout = findViewById(R.id.contentLayout);
        tv1 = findViewById(R.id.tv1);
        tgLayout = findViewById(R.id.tgLayout);
        tv2 = findViewById(R.id.tv2);
        wdLayout = findViewById(R.id.wdLayout);
        wdET1 = findViewById(R.id.wdET1);
        wdTV1 = findViewById(R.id.wdTV1);
        wdET2 = findViewById(R.id.wdET2);
        xzLayout = findViewById(R.id.xzLayout);
        jiexiLayout = findViewById(R.id.jiexiLayout);
        jiexiTV1 = findViewById(R.id.jiexiTV1);
        jiexiTV2 = findViewById(R.id.jiexiTV2);
        jiexiTV3 = findViewById(R.id.jiexiTV3);
        jiexiTV4 = findViewById(R.id.jiexiTV4);

        // Kept hidden here; changeAnalysis later decides its visibility from isShow and the mode.
        jiexiLayout.setVisibility(View.GONE);

        xzLayout.setNestedScrollingEnabled(false);
        xzLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        xzLayout.addItemDecoration(new ItemDecorationLinear(LinearLayoutManager.VERTICAL, dip2px(10), false));

        // The adapter is assigned inside the call so the listener below can read mExtAdapter when
        // the user selects options.
        xzLayout.setAdapter(mExtAdapter = new ExtAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, @Nullable Bundle params) {
                List<CommonBean> selAnswer = mExtAdapter.getSelAnswer();
                switch (type) {
                    case 2: {
                        // With no option selected the record is cleared and flagged "0", so an
                        // unanswered question never stays flagged right or wrong.
                        if (selAnswer.size() == 0) {
                            httpAnswerBean.setAnswer("");
                            httpAnswerBean.set_right("0");
                        } else {
                            String strAnswer = getAnswerString(selAnswer);
                            httpAnswerBean.setAnswer(strAnswer);
                            // Exact string comparison: a selection joined in a different order or
                            // case than q_answer is flagged "1".
                            if (strAnswer.equals(questionInfoBean.getQ_answer())) {
                                httpAnswerBean.set_right("2");
                            } else {
                                httpAnswerBean.set_right("1");
                            }
                        }
                        break;
                    }
                    case 3: {
                        if (selAnswer.size() == 0) {
                            httpAnswerBean.setAnswer("");
                            httpAnswerBean.set_right("0");
                        } else {
                            String strAnswer = getAnswerString(selAnswer);
                            httpAnswerBean.setAnswer(strAnswer);
                            if (strAnswer.equals(questionInfoBean.getQ_answer())) {
                                httpAnswerBean.set_right("2");
                            } else {
                                httpAnswerBean.set_right("1");
                            }
                        }
                        break;
                    }
                }
            }
        }));
    }

    /**
     * @return 获得拼接后的答案
     */
    private String getAnswerString(List<CommonBean> selAnswer) {
        // Joins the option texts in the adapter's order with no separator; an empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        for (CommonBean bean : selAnswer) {
            stringBuffer.append(bean.getText());
        }
        return stringBuffer.toString();
    }

    ExtAdapter mExtAdapter;
    TextWatcher mTextWatcher;
    TextWatcher mTextWatcher2;

    private void initData() {
        // The source row appears only when q_origin has text; otherwise it is hidden and its text
        // cleared.
        if (StringTools.isNull(questionInfoBean.getQ_origin())) {
            tgLayout.setVisibility(View.GONE);
            tv2.setText("");
        } else {
            tgLayout.setVisibility(View.VISIBLE);
            tv2.setText(questionInfoBean.getQ_origin());
        }
        tv1.setText(questionInfoBean.getQ_title());

        jiexiTV1.setText(questionInfoBean.getQ_answer());

        // Which recorded answer fills jiexiTV2 depends on the mode. A mode outside 0 to 3 leaves
        // that view's text as it is.
        switch (type) {
            case 0: {
                jiexiTV2.setText("");
                break;
            }
            case 1:
            case 2: {
                jiexiTV2.setText(questionInfoBean.getMy_answer());
                break;
            }
            case 3: {
                jiexiTV2.setText(questionInfoBean.getWrong_answer());
                break;
            }
        }
        jiexiTV3.setText(questionInfoBean.getQ_analysis());

        jiexiTV4.setText(questionInfoBean.getQ_site());

        // Runs before the option list is built; in review modes it turns off selection on the
        // adapter and locks both edit boxes.
        changeAnalysis();

        // A q_type other than 1, 2 or 3 configures neither the option list nor the short-answer
        // boxes.
        switch (questionInfoBean.getQ_type()) {
            case 1: {//单选
                setSelSingle();
                break;
            }
            case 2: {//多选
                setSelMultiple();
                break;
            }
            case 3: {//问答
                setShortAnswer();
                break;
            }
        }
    }

    /**
     * 问答题
     */
    private void setShortAnswer() {
        wdLayout.setVisibility(View.VISIBLE);
        xzLayout.setVisibility(View.GONE);

        // Shows the total score the mark in wdET2 is checked against.
        wdTV1.setText("总分：" + questionInfoBean.getQ_score() + "分");

        // The old watcher is removed before setText so that restoring the saved answer does not
        // fire it. Re-adding afterwards keeps repeated calls from stacking watchers.
        if (mTextWatcher != null) {
            wdET1.removeTextChangedListener(mTextWatcher);
        }
        wdET1.setText(httpAnswerBean.getAnswer());
        wdET1.addTextChangedListener(mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts as answered ("2"); short answers are never compared
                // with q_answer.
                if (StringTools.isNull(editable.toString())) {
                    httpAnswerBean.setAnswer("");
                    httpAnswerBean.set_right("0");
                } else {
                    String strAnswer = editable.toString();
                    httpAnswerBean.setAnswer(strAnswer);
                    httpAnswerBean.set_right("2");
                }
            }
        });

        if (mTextWatcher2 != null) {
            wdET2.removeTextChangedListener(mTextWatcher2);
        }
        // A stored score equal to the total leaves the box blank, and a blank box stands for full
        // marks. With a total of "10", a stored "10" shows nothing and a stored "6" shows "6".
        if (!questionInfoBean.getQ_score().equals(httpAnswerBean.getScore())) {
            wdET2.setText(httpAnswerBean.getScore());
        }
        wdET2.addTextChangedListener(mTextWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringTools.isNull(editable.toString())) {
                    // Clearing the box stores the full score, not zero.
                    httpAnswerBean.setScore(questionInfoBean.getQ_score());
                } else {
                    // Compared as doubles, so a long digit string (the field takes digits only) or
                    // a total such as "2.5" still compares. Entering "12" against a total of "10"
                    // shows a toast and clears the field, which re-enters this watcher on the
                    // empty branch and stores the full score.
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(questionInfoBean.getQ_score())) {
                        ToastUtils.show("分数不能超过总分数");
                        wdET2.setText("");
                    } else {
                        httpAnswerBean.setScore(editable.toString());
                    }
                }
            }
        });
    }

    /**
     * 多选
     */
    private void setSelMultiple() {
        xzLayout.setVisibility(View.VISIBLE);
        wdLayout.setVisibility(View.GONE);
        List<CommonItem> commonItems;
        // Mode 0 rebuilds choices from the stored answer with row type 3; review modes mark
        // correct and recorded answers with row type 5. An unknown mode is treated like mode 0.
        switch (type) {
            case 0:
                commonItems = getCommonItems(3);
                break;
            case 1:
            case 2:
            case 3: {
                commonItems = getCommonItems2(5);
                break;
            }
            default: {
                commonItems = getCommonItems(3);
                break;
            }
        }
        mExtAdapter.setDatas(commonItems);
        mExtAdapter.notifyDataSetChanged();
    }

    /**
     * 单选
     */
    private void setSelSingle() {
        xzLayout.setVisibility(View.VISIBLE);
        wdLayout.setVisibility(View.GONE);
        List<CommonItem> commonItems;
        // Same split as the multiple-choice case, with row types 2 for answering and 4 for review.
        switch (type) {
            case 0:
                commonItems = getCommonItems(2);
                break;
            case 1:
            case 2:
            case 3: {
                commonItems = getCommonItems2(4);
                break;
            }
            default: {
                commonItems = getCommonItems(2);
                break;
            }
        }
        mExtAdapter.setDatas(commonItems);
        mExtAdapter.notifyDataSetChanged();
    }

    /**
     * 我记录下的答案
     */
    @NotNull
    private List<CommonItem> getCommonItems2(int itemType) {
        // a holds each character of the correct answer and b each character of the recorded
        // answer. With q_answer "AC" and my_answer1 "AB", option A gets both marks, B only the
        // recorded mark, and C only the correct mark.
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();

        if(!StringTools.isNull(questionInfoBean.getQ_answer())){
            for (int i = 0; i < questionInfoBean.getQ_answer().length(); i++) {
                a.add(String.valueOf(questionInfoBean.getQ_answer().charAt(i)));
            }
        }
        if(!StringTools.isNull(questionInfoBean.getMy_answer1())){
            for (int i = 0; i < questionInfoBean.getMy_answer1().length(); i++) {
                b.add(String.valueOf(questionInfoBean.getMy_answer1().charAt(i)));
            }
        }

        List<CommonItem> commonItems = new ArrayList<>();
        // Options with empty text are skipped, so the list can be shorter than five while each row
        // keeps its own letter; with C empty the rows are A, B, D.
        if(!StringTools.isNull(questionInfoBean.getQ_a())) {
            CommonBean bean = new CommonBean(0, "A", questionInfoBean.getQ_a(), false);
            if (a.contains("A")) {
                bean.setAnswer(true);
            }
            if (b.contains("A")) {
                bean.setMyAnswer(true);
            }
            // Rows are never pre-selected in review; the answer and recorded-answer marks on the
            // bean carry the display state.
            commonItems.add(new CommonItem(false, bean, itemType));
        }
        if(!StringTools.isNull(questionInfoBean.getQ_b())) {
            CommonBean bean = new CommonBean(0, "B", questionInfoBean.getQ_b(), false);
            if (a.contains("B")) {
                bean.setAnswer(true);
            }
            if (b.contains("B")) {
                bean.setMyAnswer(true);
            }
            commonItems.add(new CommonItem(false, bean, itemType));
        }
        if(!StringTools.isNull(questionInfoBean.getQ_c())) {
            CommonBean bean = new CommonBean(0, "C", questionInfoBean.getQ_c(), false);
            if (a.contains("C")) {
                bean.setAnswer(true);
            }
            if (b.contains("C")) {
                bean.setMyAnswer(true);
            }
            commonItems.add(new CommonItem(false, bean, itemType));
        }
        if(!StringTools.isNull(questionInfoBean.getQ_d())) {
            CommonBean bean = new CommonBean(0, "D", questionInfoBean.getQ_d(), false);
            if (a.contains("D")) {
                bean.setAnswer(true);
            }
            if (b.contains("D")) {
                bean.setMyAnswer(true);
            }
            commonItems.add(new CommonItem(false, bean, itemType));
        }
        if(!StringTools.isNull(questionInfoBean.getQ_e())) {
            CommonBean bean = new CommonBean(0, "E", questionInfoBean.getQ_e(), false);
            if (a.contains("E")) {
                bean.setAnswer(true);
            }
            if (b.contains("E")) {
                bean.setMyAnswer(true);
            }
            commonItems.add(new CommonItem(false, bean, itemType));
        }
        return commonItems;
    }

    /**
     * 我做过的答案
     */
    @NotNull
    private List<CommonItem> getCommonItems(int itemType) {
        List<String> a = new ArrayList<>();
        // is_right() must not return null, since a switch on a null String throws
        // NullPointerException. A "0" flag means nothing was answered, so no option is
        // pre-selected.
        switch (httpAnswerBean.is_right()) {
            case "0": {
                break;
            }
            default: {
                //全部正确或部分正确
                if (!StringTools.isNull(httpAnswerBean.getAnswer())) {
                    // Each character of the stored answer becomes one entry, so a stored "BD"
                    // pre-selects options B and D.
                    for (int i = 0; i < httpAnswerBean.getAnswer().length(); i++) {
                        a.add(String.valueOf(httpAnswerBean.getAnswer().charAt(i)));
                    }
                }
                break;
            }
        }

        List<CommonItem> commonItems = new ArrayList<>();
        if (!StringTools.isNull(questionInfoBean.getQ_a())) {
            // The same flag marks both the row's selection and the bean, so the restored choice
            // shows as selected.
            boolean b = a.contains("A");
            CommonBean bean = new CommonBean(0, "A", questionInfoBean.getQ_a(), b);
            commonItems.add(new CommonItem(b, bean, itemType));
        }
        if (!StringTools.isNull(questionInfoBean.getQ_b())) {
            boolean b = a.contains("B");
            CommonBean bean = new CommonBean(0, "B", questionInfoBean.getQ_b(), b);
            commonItems.add(new CommonItem(b, bean, itemType));
        }
        if (!StringTools.isNull(questionInfoBean.getQ_c())) {
            boolean b = a.contains("C");
            CommonBean bean = new CommonBean(0, "C", questionInfoBean.getQ_c(), b);
            commonItems.add(new CommonItem(b, bean, itemType));
        }
        if (!StringTools.isNull(questionInfoBean.getQ_d())) {
            boolean b = a.contains("D");
            CommonBean bean = new CommonBean(0, "D", questionInfoBean.getQ_d(), b);
            commonItems.add(new CommonItem(b, bean, itemType));
        }
        if (!StringTools.isNull(questionInfoBean.getQ_e())) {
            boolean b = a.contains("E");
            CommonBean bean = new CommonBean(0, "E", questionInfoBean.getQ_e(), b);
            commonItems.add(new CommonItem(b, bean, itemType));
        }
        return commonItems;
    }

    /**
     * 是否显示解析
     */
    public void changeAnalysis() {
        // isShow 0 hides the analysis and any other value shows it; the mode switch below can
        // still override this.
        if (questionInfoBean.isShow() == 0) {
            jiexiLayout.setVisibility(View.GONE);
        } else {
            jiexiLayout.setVisibility(View.VISIBLE);
        }

        switch (type) {
            case 0: {

                break;
            }
            // Cases 1 and 2 fall through to 3. Every review mode shows the analysis whatever
            // isShow says and locks all inputs, while mode 0 keeps the isShow result and leaves
            // inputs editable.
            case 1: {
            }
            case 2: {
            }
            case 3: {
                jiexiLayout.setVisibility(View.VISIBLE);
                setEditText(wdET1, false);
                setEditText(wdET2, false);
                // With selection off, taps no longer reach the listener that rewrites the answer
                // record.
                mExtAdapter.setEnableSel(false);
                break;
            }
        }
    }

    /**
     * 设置是否可以编辑
     */
    public void setEditText(EditText editText, boolean bl) {
        // Enabling also requests focus, so the box becomes the active input. Disabling clears both
        // focus flags so the box can no longer be focused or typed into.
        if (bl) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Both response callbacks are empty, so any result reaching this view is ignored.
     */
    @Override
    public void httpOnSuccess(int tag, JsonElement data, String msg) {
    }

    @Override
    public void httpOnError(int tag, int code, String msg) {

    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every id initViews looks up.
        return R.layout.fragment_answer;
    }
}
