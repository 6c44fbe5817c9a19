/*
 * Drives a course player's lower panel: a header with course title, subject picker and lecturer
 * names, plus catalogue, notes and Q&A tabs, each in its own RecyclerView under one shared
 * RefreshLayout. The course bean comes from the arguments, and its embedded lesson list fills the
 * catalogue first. Switching tabs goes through setSelTab, which loads a tab's first page on its
 * first visit via requestTabData. Presenter responses arrive in httpOnSuccess, which routes each
 * page to setMLData, setBJData or setWdData to replace or append rows. The chosen lesson is kept
 * in mPlayerBean, reported to the host with action 0, and used by the ask and download actions.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.app.manage.VideoDownloadManager;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.CurriculumdDetailsBean;
import com.jalreria.manfenxuetang.bean.EventPlayerBean;
import com.jalreria.manfenxuetang.bean.Info;
import com.jalreria.manfenxuetang.bean.Lecturer;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.bean.MyNotePageBean;
import com.jalreria.manfenxuetang.bean.MyQuestionBean;
import com.jalreria.manfenxuetang.bean.MyQuestionPageBean;
import com.jalreria.manfenxuetang.bean.PlayerBean;
import com.jalreria.manfenxuetang.bean.PlayerListBean;
import com.jalreria.manfenxuetang.bean.Subject;
import com.jalreria.manfenxuetang.bean.VideoDownLoadBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.PlayerAdapter;
import com.jalreria.manfenxuetang.ui.view.window.KeFuWindow;
import com.jalreria.manfenxuetang.ui.view.window.KeMuWindow;
import com.jalreria.manfenxuetang.ui.view.window.MyNoteWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 播放区 目录+笔记+问答
public class PlayerFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Public tag for this fragment; nothing in this class reads it.
     */
    public static final String TAG = "PlayerFragment";

    TextView commentTV, downLoadTV;
    TextView kemuTV, tv1;
    CommonTabLayout mCommonTabLayout;
    NestedScrollView mNestedScrollView;
    RefreshLayout mRefreshLayout;

    /**
     * One adapter per RecyclerView, created in initViews: 1 catalogue, 2 notes, 3 Q&A, 4 the
     * fourth list; mPlayerAdapter5 is never assigned here.
     */
    PlayerAdapter mPlayerAdapter1, mPlayerAdapter2, mPlayerAdapter3,mPlayerAdapter4, mPlayerAdapter5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player;
    }

    View kemuLayot;

    View versionUrlLayot;
    TextView button1;
    TextView button2;
    View nameLayot;
    TextView nameTV;
    RecyclerView mRecyclerView1;//目录
    RecyclerView mRecyclerView2;//笔记
    RecyclerView mRecyclerView3;
    RecyclerView mRecyclerView4;//评论

    /**
     * Floating action button; its icon and action depend on the selected tab (add note on notes,
     * ask on Q&A), and it stays hidden on the catalogue tab.
     */
    ImageView jumPbutton;

    CommonBean selTabBean;//0目录1笔记2问答
    KeFuWindow mKeFuWindow;
    /**
     * Tab model with ids 0, 1 and 2 in that order, so a tab position passed to setSelTab is also
     * its id.
     */
    ArrayList<CustomTabEntity> mTabDatas;
    KeMuWindow mKeMuWindow;
    MyNoteWindow mMyNoteWindow;

    int type;//0音频1视频
    CurriculumdDetailsBean mCurriculumdDetailsBean;
    /**
     * Subject whose lessons the catalogue shows; null when the course has no subjects.
     */
    Subject mCurrentSubject;

    /**
     * Service phone number from the TAG_SERVICE_PHONE response; stays null until that request
     * succeeds.
     */
    String mPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);// 注册接收事件

        // The presenter reports back to this fragment through httpOnSuccess and httpOnError, keyed
        // by the ApiRequestTask tag of each request.
        CommonPresenter presenter = new CommonPresenter(getContext(), this);
        presenter.setSign(ApiRequestTask.TAG_COURSE_NOTE_LIST,ApiRequestTask.TAG_COURSE_QUESTION_LIST);
        setContract(this, presenter);//注入
        // Both arguments are read here, before any view exists, because initData and
        // requestTabData depend on type and the course bean.
        type = getArguments().getInt("type");
        mCurriculumdDetailsBean = (CurriculumdDetailsBean) BundleUtils.getSerializable(getArguments());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a fragment
        // that is going away.
        EventBus.getDefault().unregister(this);// 注销接收事件
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventPlayerBean eventBean) {
        // Only event type 0 is handled; it shows the Q&A tab and reloads its first page, so a
        // newly posted question appears.
        if (eventBean.getType() == 0) {
            setSelTab(2);
            requestTabData(true);
        }
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // initViews must come first: initData writes to the views and attaches adapter listeners
        // that only exist after initViews.
        initViews();
        initData();
        requestServicePhone();
    }

    /**
     * Asked once when the view is created, and again from the customer-service click whenever
     * mPhone is still empty.
     */
    private void requestServicePhone() {
        Map<String, Object> map = new HashMap<>();
        getPresenter().getData(ApiRequestTask.TAG_SERVICE_PHONE, map, false);
    }

    private void initViews() {

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mNestedScrollView = findViewById(R.id.NestedScrollView);
        tv1 = findViewById(R.id.tv1);//视频标题
        commentTV = findViewById(R.id.commentTV);
        downLoadTV = findViewById(R.id.downLoadTV);
        kemuLayot = findViewById(R.id.kemuLayot);
        kemuTV = findViewById(R.id.kemuTV);


        versionUrlLayot = findViewById(R.id.versionUrlLayot);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        nameLayot = findViewById(R.id.nameLayot);
        nameTV = findViewById(R.id.nameTV);


        mCommonTabLayout = findViewById(R.id.CommonTabLayout);

        mRecyclerView1 = findViewById(R.id.RecyclerView1);
        mRecyclerView2 = findViewById(R.id.RecyclerView2);
        mRecyclerView3 = findViewById(R.id.RecyclerView3);
        mRecyclerView4 = findViewById(R.id.RecyclerView4);
        // These lists sit inside a NestedScrollView, so nested scrolling is turned off and the
        // outer view does the scrolling.
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2.setNestedScrollingEnabled(false);
        mRecyclerView3.setNestedScrollingEnabled(false);
        mRecyclerView4.setNestedScrollingEnabled(false);

        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView1.setAdapter(mPlayerAdapter1 = new PlayerAdapter(getContext()));
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView2.setAdapter(mPlayerAdapter2 = new PlayerAdapter(getContext()));
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView3.setAdapter(mPlayerAdapter3 = new PlayerAdapter(getContext()));
        mRecyclerView4.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView4.setAdapter(mPlayerAdapter4 = new PlayerAdapter(getContext()));

        jumPbutton = findViewById(R.id.jumPbutton);
        jumPbutton.setVisibility(View.GONE);
        commentTV.setVisibility(View.GONE);
        jumPbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tab chosen last through setSelTab; the button is only visible on tabs
                // 1 and 2.
                switch (selTabBean.getId()) {
                    case 1:// 笔记
                        // A login state of 1 opens a new note window on every click; any other
                        // state sends the user to the login page.
                        if (UserInfoManage.getInstance().checkLoginState() == 1) {
                            mMyNoteWindow = new MyNoteWindow(getContext());
                            mMyNoteWindow.setListener(new OnAppListener.OnWindowListener() {
                                @Override
                                public void onInteractionWindow(int action, int id, Bundle data) {
                                    // 联动刷新我的笔记
                                    getListener().onInteractionFragment(1, null, data);
                                }
                            });
                            mMyNoteWindow.setType(0);
                            mMyNoteWindow.showPopupWindow();
                        } else {
                            PageJumpManage.jumpLoginAct(getContext());
                        }
                        break;

                    case 2:// 问答
                        // Asking needs a lesson, because the ask page takes the current lesson id.
                        if (mPlayerBean == null) {
                            ToastUtils.show("请先观看在提问!");
                            return;
                        }

                        PageJumpManage.jumpAskAct(getContext(),mPlayerBean.getId());
                        break;
                }

            }
        });
        kemuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker window and its listener are built once; the subject list is handed to
                // it again on every click.
                if (mKeMuWindow == null) {
                    mKeMuWindow = new KeMuWindow(getContext());
                    mKeMuWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int action, int id, Bundle data) {
                            Subject sub = (Subject) BundleUtils.getSerializable(data);
                            // Picking the subject already shown does nothing, so no request is
                            // sent.
                            if (sub.getId() == mCurrentSubject.getId()) {
                                return;
                            }
                            mCurrentSubject = sub;
                            kemuTV.setText(mCurrentSubject.getTitle());
                            // Switches both the tab strip and the content back to the catalogue,
                            // then loads page 1 of the new subject's lessons.
                            mCommonTabLayout.setCurrentTab(0);// 进入目录
                            setSelTab(0);
                            requestTabData(true);
                        }
                    });
                }
                mKeMuWindow.setData(mCurriculumdDetailsBean.getSubject());
                mKeMuWindow.showPopupWindow();
            }
        });

        // Clicks on these ids go to the onClick override below.
        setOnClick(R.id.commentTV, R.id.button1, R.id.button2, R.id.keTV, R.id.downLoadTV);

    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the ids registered in
        // initViews.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.keTV:// 客服
                // The window is created before the phone check, so a click with no phone yet still
                // leaves a window ready for later.
                if (mKeFuWindow == null) {
                    mKeFuWindow = new KeFuWindow(getContext());
                }

                if (StringTools.isNull(mPhone)){
                    ToastUtils.show("服务电话为空 请稍候再试");
                    requestServicePhone();
                    return;
                }

                mKeFuWindow.setData(mPhone);
                mKeFuWindow.showPopupWindow();
                break;
            case R.id.commentTV:// 留言
                PageJumpManage.jumpCommentAct(getContext());
                break;

            case R.id.downLoadTV:// 缓存
                // Only a lesson whose is_pay() is -1 can be cached; with no lesson chosen the same
                // message is shown.
                if (mPlayerBean == null || mPlayerBean.is_pay() != -1) {// 必须购买开通才能下载
                    ToastUtils.show("视频需开通后,才能缓存!");
                    return;
                }

                if (StringTools.isNull(mPlayerBean.getLink())) {
                    ToastUtils.show("缓存失败,视频地址为空!");
                    break;
                }

                // The download metadata holds the course title and the lesson title and is passed
                // as JSON next to the link.
                VideoDownLoadBean videoDownLoadBean = new VideoDownLoadBean("", mCurriculumdDetailsBean.getInfo().getTitle(), mPlayerBean.getTitle(), "", 0L);
                boolean result = VideoDownloadManager.getInstance().startDownload(mPlayerBean.getLink(), JsonTools.toJSON(videoDownLoadBean));
                // The success toast appears only when the manager accepts the download; a false
                // result shows nothing.
                if (result) {
                    ToastUtils.show("添加成功,可以到我的缓存查看");
                }
                break;

        }
    }

    private void initData() {
        // The catalogue tab is selected at start, so the action button starts hidden.
        jumPbutton.setVisibility(View.GONE);
        setTopInfo();
        // initTab has to run before setMLData, because setMLData reads selTabBean to set the
        // load-more state.
        initTab();

        // Matches the catalogue settings in setSelTab: no pull-to-refresh, only load-more.
        mRefreshLayout.setEnableRefresh(false);
        // The first catalogue page comes from the course bean in the arguments, with no network
        // call.
        setMLData(mCurriculumdDetailsBean.getList(), true);
    }

    private void setTopInfo() {
        tv1.setText(mCurriculumdDetailsBean.getInfo().getTitle());


        // A null or empty subject list hides the whole subject row, so the picker can't be opened
        // without subjects.
        if (mCurriculumdDetailsBean.getSubject() == null || mCurriculumdDetailsBean.getSubject().size() == 0) {
            kemuLayot.setVisibility(View.GONE);

        } else {
            // Defaults to the first subject, and catalogue requests use its id. When there are no
            // subjects, mCurrentSubject stays null.
            mCurrentSubject=mCurriculumdDetailsBean.getSubject().get(0);
            mCurrentSubject.setCheck(true);
            kemuLayot.setVisibility(View.VISIBLE);
            kemuTV.setText(mCurrentSubject.getTitle());
        }

        // The version row is hidden in every case here and again after each catalogue response.
        versionUrlLayot.setVisibility(View.GONE);


        if (mCurriculumdDetailsBean.getLecturer() == null || mCurriculumdDetailsBean.getLecturer().size()==0) {
            nameTV.setText("暂无");
        }else{
            // Joins lecturer titles with commas and removes the trailing one; for titles A and B
            // the buffer holds "A,B," and the label shows "A,B".
            StringBuffer sbu=new StringBuffer();
            for (Lecturer l:mCurriculumdDetailsBean.getLecturer()){
                sbu.append(l.getTitle());
                sbu.append(",");
            }
            nameTV.setText(sbu.subSequence(0,sbu.length()-1));
        }
    }

    private void initTab() {
        mTabDatas = new ArrayList<>();
        mTabDatas.add(new CommonBean(0, "目录", "", true));
        mTabDatas.add(new CommonBean(1, "笔记", "", false));
        mTabDatas.add(new CommonBean(2, "问答", "", false));
        mCommonTabLayout.setTabData(mTabDatas);
        mCommonTabLayout.setCurrentTab(0);
        // The cast works because each entry added above is a CommonBean.
        selTabBean = (CommonBean) mTabDatas.get(0);

        mPlayerAdapter1.setListener(new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int action, Bundle data) {
                // The adapter says which lesson was tapped; mPlayerBean only changes when that
                // lesson is not null, yet the host is always told, with action 0 and possibly
                // null.
                PlayerBean playerBean=mPlayerAdapter1.getSelPlayerBean();
                if (playerBean!=null){
                    mPlayerBean=playerBean;
                }
                // 通知刷新数据
                getListener().onInteractionFragment(0,playerBean,null);
            }
        });


        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more and refresh both act on whichever tab is selected when the gesture
                // happens.
                requestTabData(false);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestTabData(true);
            }
        });



        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions match the tab ids in mTabDatas, so the position goes straight to
                // setSelTab.
                setSelTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }

    /**
     * Shows one RecyclerView per tab and hides the rest, then sets the shared RefreshLayout's
     * load-more state from that tab's last page so one tab's end of list doesn't block another.
     * Example: notes at current_page 2 of last_page 2 report no more data, while the catalogue at
     * page 1 of 3 gets load-more back.
     */
    public void setSelTab(int p) {
        selTabBean = (CommonBean) mTabDatas.get(p);
        Logger.i("选中:  "+selTabBean.getTabTitle());
        switch (selTabBean.getId()) {
            case 0:// 目录
                // The catalogue has no pull-to-refresh; it reloads only through a subject change
                // or a new page.
                mRefreshLayout.setEnableRefresh(false);

                mRecyclerView2.setVisibility(View.GONE);
                mRecyclerView3.setVisibility(View.GONE);
                mRecyclerView4.setVisibility(View.GONE);
                mRecyclerView1.setVisibility(View.VISIBLE);
                jumPbutton.setVisibility(View.GONE);
                if (mPlayerListBean != null) {
                    if (mPlayerListBean.getCurrent_page() >= mPlayerListBean.getLast_page()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.resetNoMoreData();
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
                break;

            case 1:// 笔记
                mRefreshLayout.setEnableRefresh(true);

                mRecyclerView1.setVisibility(View.GONE);
                mRecyclerView3.setVisibility(View.GONE);
                mRecyclerView4.setVisibility(View.GONE);
                mRecyclerView2.setVisibility(View.VISIBLE);

                jumPbutton.setImageResource( R.drawable.icon_player_bj);
                jumPbutton.setVisibility(View.VISIBLE);
                // The note list is loaded on the first visit only; the flag is cleared again after
                // each catalogue response, so the next visit reloads it.
                if (!isLoadBjData) {
                    isLoadBjData = true;
                    requestTabData(true);
                }

                if (mMyNotePageBean != null) {
                    if (mMyNotePageBean.getCurrent_page() >= mMyNotePageBean.getLast_page()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.resetNoMoreData();
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
                break;
            case 2:// 问答
                mRefreshLayout.setEnableRefresh(true);

                mRecyclerView2.setVisibility(View.GONE);
                mRecyclerView1.setVisibility(View.GONE);
                mRecyclerView4.setVisibility(View.GONE);
                mRecyclerView3.setVisibility(View.VISIBLE);

                jumPbutton.setImageResource( R.drawable.icon_player_wd);
                jumPbutton.setVisibility(View.VISIBLE);
                // Loaded the same way as notes, once per catalogue load.
                if (!isLoadWdData) {
                    isLoadWdData = true;
                    requestTabData(true);
                }

                if (mMyQuestionPageBean != null) {
                    if (mMyQuestionPageBean.getCurrent_page() >= mMyQuestionPageBean.getLast_page()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.resetNoMoreData();
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
                break;

            case 3:// 评论
                mRecyclerView2.setVisibility(View.GONE);
                mRecyclerView3.setVisibility(View.GONE);
                mRecyclerView1.setVisibility(View.GONE);
                mRecyclerView4.setVisibility(View.VISIBLE);
                jumPbutton.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds the request for the selected tab: a refresh asks for page 1, a load-more asks for the
     * page after the one last received for that tab.
     */
    public void requestTabData(boolean refresh) {
        int page = 1;

        switch (selTabBean.getId()) {
            case 0:// 目录
                // Audio and video catalogues use the same parameters and differ only in the
                // request tag, chosen by the type argument.
                switch (type) {
                    case 0:// 音频
                        Map<String, Object> map = new HashMap<>();
                        // A course without subjects asks by its own id, as the first request did.
                        map.put("id", mCurrentSubject == null ? mCurriculumdDetailsBean.getInfo().getCid() : mCurrentSubject.getId());

                        if (!refresh) {
                            // Example: after catalogue page 2 of 5, load-more asks for page 3.
                            page = 1 + mPlayerListBean.getCurrent_page();
                        }
                        map.put("page", page);
                        getPresenter().getData(ApiRequestTask.TAG_TOURIST_VEDIODETAIL, map);
                        break;

                    case 1:// 视频
                        map = new HashMap<>();
                        map.put("id", mCurrentSubject == null ? mCurriculumdDetailsBean.getInfo().getCid() : mCurrentSubject.getId());

                        if (!refresh) {
                            page = 1 + mPlayerListBean.getCurrent_page();
                        }
                        map.put("page", page);
                        getPresenter().getData(ApiRequestTask.TAG_TOURIST_DETAIL, map);
                        break;

                }
                break;

            case 1:// 笔记
                Map<String, Object> map = new HashMap<>();
                // Notes and Q&A are listed for the whole course by cid, whatever subject is
                // chosen.
                map.put("cid", mCurriculumdDetailsBean.getInfo().getCid());

                if (!refresh) {
                    // mMyNotePageBean is null until the first note response arrives; a load-more
                    // before that asks for page 1 again.
                    page = mMyNotePageBean == null ? 1 : 1 + mMyNotePageBean.getCurrent_page();
                }
                map.put("page", page);
                getPresenter().getData(ApiRequestTask.TAG_COURSE_NOTE_LIST, map,false);
                break;
            case 2:// 问答
                map = new HashMap<>();
                map.put("cid", mCurriculumdDetailsBean.getInfo().getCid());

                if (!refresh) {
                    // Same rule as notes. Example: with current_page 1 and last_page 3, this asks
                    // for page 2.
                    page = mMyQuestionPageBean == null ? 1 : 1 + mMyQuestionPageBean.getCurrent_page();
                }
                map.put("page", page);
                getPresenter().getData(ApiRequestTask.TAG_COURSE_QUESTION_LIST, map,false);
                break;
        }


    }


    PlayerBean mPlayerBean;

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        // The sign is the ApiRequestTask tag of the request, so each case handles one kind of
        // response.
        switch (sign) {

            case ApiRequestTask.TAG_TOURIST_VEDIODETAIL:// 目录 音频
            case ApiRequestTask.TAG_TOURIST_DETAIL:// 目录 视频

                CurriculumdDetailsBean tempBean = JsonTools.fromJson(data, CurriculumdDetailsBean.class);

                // A response without info is dropped. mCurriculumdDetailsBean is left untouched
                // and the refresh indicators stop.
                if (tempBean.getInfo() == null) {
                    ToastUtils.show("服务器数据异常 请稍候再试");
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    return;
                }
                // Only info, lecturers and the lesson list are copied into the bean; the subject
                // list is kept, so the picker still shows all subjects.
                mCurriculumdDetailsBean.setInfo(tempBean.getInfo());
                mCurriculumdDetailsBean.setLecturer(tempBean.getLecturer());
                mCurriculumdDetailsBean.setList(tempBean.getList());
                tv1.setText(mCurriculumdDetailsBean.getInfo().getTitle());

                versionUrlLayot.setVisibility(View.GONE);

                if (mCurriculumdDetailsBean.getLecturer() == null||mCurriculumdDetailsBean.getLecturer().size()==0) {
                    nameTV.setText("暂无");
                }else{
                    StringBuffer sbu=new StringBuffer();
                    for (Lecturer l:mCurriculumdDetailsBean.getLecturer()){
                        sbu.append(l.getTitle());
                        sbu.append(",");
                    }
                    nameTV.setText(sbu.subSequence(0,sbu.length()-1));
                }

                // Clearing both flags makes the notes and Q&A tabs reload on their next visit
                // after the catalogue changes.
                isLoadBjData = false;
                isLoadWdData = false;

                // Goes through the two-argument form with false; page 1 replaces the list and
                // reselects the lesson, later pages are appended.
                setMLData(mCurriculumdDetailsBean.getList());//设置目录
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                break;

            case ApiRequestTask.TAG_COURSE_NOTE_LIST:// 笔记
                setBJData(JsonTools.fromJson(data, MyNotePageBean.class));
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                break;
            case ApiRequestTask.TAG_COURSE_QUESTION_LIST:// 问答
                setWdData(JsonTools.fromJson(data, MyQuestionPageBean.class));
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                break;

            case ApiRequestTask.TAG_SERVICE_PHONE:// 服务电话
                JsonObject object=data.getAsJsonObject();
                // Reads the string field "content" of the response object as the phone number.
                mPhone = object.get("content").getAsString();
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int errorCode, String msg) {
        switch (sign) {

            // A failed catalogue, note or Q&A page stops the refresh indicators.
            case ApiRequestTask.TAG_MY_COURSE_NOTE_LIST:
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                break;

            // Other tags, such as the service phone, are ignored on error; mPhone stays empty and
            // the customer-service click asks again.
            case ApiRequestTask.TAG_TOURIST_VEDIODETAIL:// 目录
            case ApiRequestTask.TAG_TOURIST_DETAIL:
            case ApiRequestTask.TAG_COURSE_NOTE_LIST:
            case ApiRequestTask.TAG_COURSE_QUESTION_LIST:
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                break;

        }
    }


    /**
     * Last Q&A page received; its current_page and last_page drive paging and the load-more state.
     */
    MyQuestionPageBean mMyQuestionPageBean;//问答

    /**
     * Page 1 replaces the Q&A rows and later pages are appended. The no-more-data state is set
     * only when Q&A is the visible tab; otherwise load-more is re-enabled and setSelTab applies
     * the real state when the tab is shown.
     */
    private void setWdData(MyQuestionPageBean myQuestionPageBean) {
        mMyQuestionPageBean = myQuestionPageBean;
        if (mMyQuestionPageBean.getCurrent_page() == 1) {
            List<CommonItem> items = newItemsWD(mMyQuestionPageBean.getData());
            mPlayerAdapter3.setDatas(items);
        } else {
            mPlayerAdapter3.addDatas(newItemsWD(mMyQuestionPageBean.getData()));
        }
        if (selTabBean.getId() == 2) {
            if (mMyQuestionPageBean.getCurrent_page() >= mMyQuestionPageBean.getLast_page()) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        }

        mPlayerAdapter3.notifyDataSetChanged();
    }

    /**
     * Set by setSelTab when a tab's first load starts and cleared by each catalogue response, so
     * each tab loads at most once per catalogue load.
     */
    boolean isLoadBjData, isLoadWdData;
    /**
     * Last note page received; it is null until the first note response, and requestTabData then
     * asks for page 1.
     */
    MyNotePageBean mMyNotePageBean;//笔记

    /**
     * Same paging rule as setWdData, applied to the notes list and tab 1.
     */
    private void setBJData(MyNotePageBean myNotePageBean) {
        mMyNotePageBean = myNotePageBean;
        if (mMyNotePageBean.getCurrent_page() == 1) {
            List<CommonItem> items = newItemsBJ(mMyNotePageBean.getData());
            mPlayerAdapter2.setDatas(items);
        } else {
            mPlayerAdapter2.addDatas(newItemsBJ(mMyNotePageBean.getData()));
        }
        if (selTabBean.getId() == 1) {
            if (mMyNotePageBean.getCurrent_page() >= mMyNotePageBean.getLast_page()) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        }

        mPlayerAdapter2.notifyDataSetChanged();
    }

    /**
     * Last catalogue page received; requestTabData uses its current_page to work out the next page
     * number.
     */
    PlayerListBean mPlayerListBean;//目录

    private void setMLData(PlayerListBean playerListBean) {
        setMLData(playerListBean, false);
    }

    /**
     * The sel flag is not read; both forms behave the same.
     */
    private void setMLData(PlayerListBean playerListBean, boolean sel) {
        mPlayerListBean = playerListBean;
        // Page 1 replaces the lesson rows and picks a default lesson; later pages are only
        // appended, and the choice stays as it is.
        if (mPlayerListBean.getCurrent_page() == 1) {
            List<CommonItem> items = newItemsML(mPlayerListBean.getData());
            // 第一次加载数据 选中默认数据
            if (items.size() > 0) {
                // 刷新选中
                int p=0;
                // Picks the row whose lesson id matches the course info id, or row 0 when none
                // matches. Example: info id 42 with lesson ids 10, 42, 57 gives p = 1.
                Info info=mCurriculumdDetailsBean.getInfo();
                if (info!=null){
                    for (int i=0;i<items.size();i++){
                        PlayerBean bean=(PlayerBean) items.get(i).getData();
                        if (info.getId()==bean.getId()){
                            p= i;
                            break;
                        }
                    }
                }
               // Rows map one to one, in order, to the page data, so index p selects the same
               // lesson in both lists.
               mPlayerBean = mPlayerListBean.getData().get(p);
               // A lesson with is_pay() other than -1 still becomes mPlayerBean but is neither
               // checked nor sent to the host; the download click then refuses it.
               if (mPlayerBean.is_pay() == -1) {// 必须购买开通才能学习视频
                   items.get(p).setCheck(true);
                   getListener().onInteractionFragment(0,mPlayerBean,null);
               }
            }

            mPlayerAdapter1.setDatas(items);
        } else {
            mPlayerAdapter1.addDatas(newItemsML(mPlayerListBean.getData()));
        }
        // Same load-more rule as the notes and Q&A pages, applied to tab 0.
        if (selTabBean.getId() == 0) {
            if (mPlayerListBean.getCurrent_page() >= mPlayerListBean.getLast_page()) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.resetNoMoreData();
                mRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        }

        mPlayerAdapter1.notifyDataSetChanged();

    }

    /**
     * Wraps each lesson with the tag 1; a null or empty list gives an empty list, so setMLData
     * then selects nothing.
     */
    private List<CommonItem> newItemsML(List<PlayerBean> mList) {
        List<CommonItem> items = new ArrayList<>();
        if (mList == null || mList.size() == 0) {
            return items;
        }
        for (PlayerBean bean : mList) {
            items.add(new CommonItem(bean, 1));
        }

        return items;
    }

    /**
     * Wraps each note with the tag 2; a null or empty list gives an empty list.
     */
    private List<CommonItem> newItemsBJ(List<MyNoteBean> mList) {
        List<CommonItem> items = new ArrayList<>();
        if (mList == null || mList.size() == 0) {
            return items;

        }
        for (MyNoteBean bean : mList) {
            items.add(new CommonItem(bean, 2));
        }
        return items;
    }

    /**
     * Wraps each question with the tag 3; a null or empty list gives an empty list.
     */
    private List<CommonItem> newItemsWD(List<MyQuestionBean> mList) {
        List<CommonItem> items = new ArrayList<>();
        if (mList == null || mList.size() == 0) {
            return items;
        }
        for (MyQuestionBean bean : mList) {
            items.add(new CommonItem(bean, 3));
        }

        return items;
    }

    /**
     * Builds eight rows with the tag 4 and no data.
     */
    private List<CommonItem> newItemsPl() {
        List<CommonItem> items = new ArrayList<>();
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));
        items.add(new CommonItem(null, 4));

        return items;
    }

}
