/*
 * Runs the answering screen for one test paper. onCreate reads the detail id and type from the
 * intent, registers with EventBus and asks the presenter for the questions. httpOnSuccess passes
 * the reply to setData, which builds one AnswerFragment per question inside a ViewPager. Each
 * question is paired by index with an HttpAnswerBean, which goes to its fragment under "ext" and
 * is published through SharedContent.datas before jumping to the answer card or result screen.
 * mCurrentPos, updated by setTabData on every page change, is the index that every navigation-bar
 * action works on.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.SharedContent;
import com.jalreria.manfenxuetang.bean.EventAnswerAnalysis;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.bean.TestpaperDetailsBean;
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

public class AnswerActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
	private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
	private CollapsingToolbarLayoutState state;

	/**
	 * Detail id from the "id" extra, -1 when absent; it is sent to the server as detail_id.
	 */
	int mId;
	/**
	 * Read from the "type" extra; -1 stops onCreate early, and any other value is handed to the
	 * navigation bar.
	 */
	int type;	
	AppBarLayout app_bar;
	CommonTitleBar mCommonTitleBar;
	AnswerNavigation mAnswerNavigation;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	ViewPager mViewPager;
	SimpleStateFragmentAdapter mSimpleStateFragmentAdapter;
	/**
	 * answerFragments, mQuestionInfo and mHttpAnswerBeans share one index per question and stay
	 * null until the questions arrive.
	 */
	List<Fragment> answerFragments;
	List<QuestionInfo> mQuestionInfo;
	ArrayList<HttpAnswerBean> mHttpAnswerBeans;
	
	/**
	 * Set when the question list arrives, so the time sent on submit counts from loading; for
	 * example, 95,000 ms elapsed becomes 95 seconds.
	 */
	long startTime;
	/**
	 * Taken from the loaded paper in setData and forwarded to the result screen.
	 */
	int chapter_type;
	int mCurrentPos;
	// The question a collect / uncollect request was sent for; its reply marks that one.
	int mCollectionPos;
	
	/**
	 * The extra keys here must match the ones onCreate reads with getIntExtra.
	 */
	public static Intent getIntent(Context context,int type,int chapter_type,int id) {
		Intent intent = new Intent(context, AnswerActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("chapter_type", chapter_type);
		intent.putExtra("id",  id);
		return intent;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        // With no type the method returns right after the toast, so no views are wired and no data
        // is requested.
        if(type == -1) {
        	ToastUtils.show(getString(R.string.打开失败));
        	return;
        }
        // Registration is needed for onEventMainThread to receive EventAnswerAnalysis; onDestroy
        // undoes it.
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
     * The event position is 1-based, so pos 3 selects page index 2; events that arrive before the
     * questions load are ignored by the null check.
     */
    @Subscribe
	public void onEventMainThread(EventAnswerAnalysis analysis) {
    	if (answerFragments != null) {
			mViewPager.setCurrentItem(analysis.getPos() - 1);    		
		}
    }

    private void initData() {
    	mAnswerNavigation.setType(type);
    	mCommonTitleBar.setTitleText(getString(R.string.试卷详情));
    	requestData();
	}
    
    /**
     * The reply comes back to httpOnSuccess under TAG_GET_TEST_QUESTIONS.
     */
    private void requestData() {
    	HashMap<String, Object> argMap = new HashMap<>();
		argMap.put("detail_id",  mId);
		getPresenter().getData(ApiRequestTask.TAG_GET_TEST_QUESTIONS, argMap);		
    }

	private void initViews() {
    	app_bar = findViewById(R.id.app_bar);
    	mCommonTitleBar = findViewById(R.id.CommonTitleBar);
    	mAnswerNavigation = findViewById(R.id.AnswerNavigation);
    	tv1 = findViewById(R.id.tv1);
		tv2 = findViewById(R.id.tv2);
		tv3 = findViewById(R.id.tv3);
		mViewPager = findViewById(R.id.viewPager);
		
		// The bar stays hidden until setData succeeds, so its handlers never index the lists while
		// they are still null.
		mAnswerNavigation.setVisibility(View.GONE);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// This keeps mCurrentPos and the header in step for swipes as well as bar buttons.
				setTabData(pos);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		mAnswerNavigation.setOnViewChangeListener(new OnAppListener.OnViewListener() {

			@Override
			public void onInteractionView(int flagViews, Bundle data) {
				switch (flagViews) {
				case 0:// previous question
					if (mCurrentPos > 0) {
						mViewPager.setCurrentItem(mCurrentPos - 1);						
					}
					break;

				case 1:// next question
					// The bounds checks stop paging at the ends; with 10 questions, "next" does
					// nothing on index 9.
					if (mCurrentPos < mQuestionInfo.size() - 1) {
						mViewPager.setCurrentItem(mCurrentPos + 1);						
					}
					break;
					
				case 2:// answer card
					// The answer card reads the answers from SharedContent.datas, not from intent
					// extras.
					SharedContent.datas = mHttpAnswerBeans;
					PageJumpManage.jumpAnswerCardAct(getContext(), mCurrentPos);
					break;
					
				case 3:// remove from collection
					requestNotCollection();
					break;
					
				case 4:// add to collection
					requestCollection();
					break;
					
				case 5:// toggle analysis
					QuestionInfo info = mQuestionInfo.get(mCurrentPos);
					// Flips the flag between 0 and 1, then asks the fragment at the same index to
					// redraw its analysis.
					info.setShow(info.isShow() == 0? 1:0);
					AnswerFragment fragment = (AnswerFragment) answerFragments.get(mCurrentPos);
					fragment.changeAnalysis();
					break;
					
				case 6:// submit
					new Builder()
					.setTitle("确认提交")
					.setContent("您确认要提交本次答题吗?")
					.setButton2("退出")
					.setButton3("提交")
					.setDialogListener(new DialogListener(null, 0) {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							super.onClick(dialog, which);
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE://提交
								SharedContent.datas = mHttpAnswerBeans;
								PageJumpManage.jumpAnswerResultAct(getContext(), mId, chapter_type, (System.currentTimeMillis() - startTime)/1000);
								break;
								
							default://退出
								break;
							}
							// finish() runs after either button, so "退出" also closes the screen;
							// only "提交" opens the result screen first.
							finish();
						}
					}).show();
					break;
				}
			}
		});		
	}
    /**
     * 收藏当前题
     * 需要用到试题id(single_id)
     */
    private void requestCollection() {
    	HashMap<String, Object> argMap = new HashMap<>();
    	mCollectionPos = mCurrentPos;
    	argMap.put("single_id", mQuestionInfo.get(mCurrentPos).getId());
		getPresenter().getData(ApiRequestTask.TAG_COLLECTION_QUESTION, argMap);
	}
    
	/**
	 * Mirror of requestCollection, but it sends TAG_CANCEL_COLLECTION for the same single_id.
	 */
	private void requestNotCollection() {
		HashMap<String, Object> argMap = new HashMap<>();
		mCollectionPos = mCurrentPos;
		argMap.put("single_id", mQuestionInfo.get(mCurrentPos).getId());
		getPresenter().getData(ApiRequestTask.TAG_CANCEL_COLLECTION, argMap);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_answer;
	}

	@Override
	public void httpOnSuccess(int type, JsonElement result, String info) {
		switch (type) {
		case ApiRequestTask.TAG_GET_TEST_QUESTIONS:				
			startTime = System.currentTimeMillis();
			setData(JsonTools.fromJson(result, TestpaperDetailsBean.class));
			break;
		case ApiRequestTask.TAG_COLLECTION_QUESTION:
			// Marks the question the request was sent for, even after paging on before the reply;
			// the bar shows the flag of the question on screen.
			mQuestionInfo.get(mCollectionPos).set_collection(1);
			mAnswerNavigation.setCollection(mQuestionInfo.get(mCurrentPos).is_collection());
			break;
			
		case ApiRequestTask.TAG_CANCEL_COLLECTION:
			// Mirror of the collect reply: it clears the flag on the requested question and
			// refreshes the bar from the current one.
			mQuestionInfo.get(mCollectionPos).set_collection(0);	
			mAnswerNavigation.setCollection(mQuestionInfo.get(mCurrentPos).is_collection());
			break;
		}
	}

	private void setData(TestpaperDetailsBean bean) {
		// Both failure cases leave the navigation bar hidden and the lists unset.
		if (bean == null) {
			ToastUtils.show("获取试题失败,请稍候重试");
			return;
		}
		if (bean.getQuestion_info() == null ||bean.getQuestion_info().size() == 0) {
			ToastUtils.show("暂无试题,请稍候再试");
			return;
		}
		chapter_type = bean.getChapter_type();
		mCommonTitleBar.setRightString(getString(R.string.纠错));
		mCommonTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Error feedback is always sent for the question currently on screen.
				PageJumpManage.jumpErrorFeedbackAct(getContext(), mQuestionInfo.get(mCurrentPos));
			}
		});				
		initViewPager(bean);
		mAnswerNavigation.setVisibility(View.VISIBLE);
	}
	
	private void initViewPager(TestpaperDetailsBean bean) {
		mQuestionInfo = bean.getQuestion_info();
		mHttpAnswerBeans= new ArrayList<>();
		answerFragments = new ArrayList<>();
		mSimpleStateFragmentAdapter = new SimpleStateFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mSimpleStateFragmentAdapter);		
		for(QuestionInfo info:mQuestionInfo){
			// Every question starts with an empty answer string and "0", plus its own id as a
			// string and its score.
			HttpAnswerBean httpAnswerBean = new HttpAnswerBean(String.valueOf(info.getId()), "", "0", info.getQ_score());
			Bundle bundle = BundleUtils.putSerializable(info);
			bundle.putSerializable("ext", httpAnswerBean);
			AnswerFragment answerFragment = new AnswerFragment();
			answerFragment.setArguments(bundle);
			answerFragments.add(answerFragment);
			mHttpAnswerBeans.add(httpAnswerBean);
		}
		mSimpleStateFragmentAdapter.setData(answerFragments);
		// The adapter is given the full fragment list before the refresh, so the pager builds its
		// pages from it.
		mSimpleStateFragmentAdapter.notifyDataSetChanged();
		mAnswerNavigation.setAllPageSize(mQuestionInfo.size());
		// The header for the first page is filled in here directly, not left to the page listener.
		setTabData(0);
	}

	/**
	 * Sets mCurrentPos first, so every later read in this method and the bar actions use the new
	 * page.
	 */
	private void setTabData(int pos) {
		this.mCurrentPos = pos;
		QuestionInfo info = mQuestionInfo.get(mCurrentPos);
		// A q_type outside 1 to 3 leaves the previous label in place.
		switch (info.getQ_type()) {
		case 1:// 单选题
			tv2.setText("单选题");
			break;
		case 2:// 多选题
			tv2.setText("多选题");
			break;
		case 3:// 简答题
			tv2.setText("简答题");
			break;
		}
		// A non-empty q_origin overrides the type label with "共享题干".
		if (!StringTools.isNull(info.getQ_origin())) {
			tv2.setText("共享题干");
		}
		// The counter is 1-based; index 0 of 12 questions shows "1/12".
		tv3.setText((mCurrentPos + 1) + "/" + mQuestionInfo.size());
		mAnswerNavigation.setCurrentPos(mCurrentPos);
		mAnswerNavigation.setCollection(info.is_collection());
	}

	@Override
	public void httpOnError(int type,int code, String error) {
		switch (type) {

		default:
			
			break;
		}
	}
}
