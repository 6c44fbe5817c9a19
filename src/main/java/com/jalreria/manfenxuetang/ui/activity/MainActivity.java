/*
 * Hosts the main screen: four fragments are swapped into one FrameLayout, and a login popup is
 * shown at launch when the login state check doesn't return 1. initData performs a click on the
 * first navigation tab so a page is showing at start. onInteractionView maps type codes 13 to 16
 * to the four fragments.
 */
package com.jalreria.manfenxuetang.ui.activity;

import android.os.Bundle;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.ui.fragment.CurriculumFragment;
import com.jalreria.manfenxuetang.ui.fragment.MyFragment;
import com.jalreria.manfenxuetang.ui.fragment.home.HomeFragment;
import com.jalreria.manfenxuetang.ui.fragment.itembank.ItembankFragment;
import com.jalreria.manfenxuetang.ui.view.navigation.MainNavigationView;
import com.jalreria.manfenxuetang.ui.view.window.LoginWindow;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class MainActivity extends BaseMvpActivity {

    MainNavigationView mMainNavigation;
    HomeFragment mHomeFragment;
    MyFragment mMyFragment;
    CurriculumFragment mCurriculumFragment;
    ItembankFragment mItembankFragment;
    LoginWindow mLoginWindow;
    boolean isShowWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.initData();
        // isShowWindow is set once the popup is shown, so this block runs at most once per
        // activity instance.
        if (!this.isShowWindow && UserInfoManage.getInstance().checkLoginState() != 1) {
            this.mLoginWindow = new LoginWindow(getContext());
            this.mLoginWindow.showPopupWindow();
            this.isShowWindow = true;
        }
    }

    private void initViews() {
        this.mMainNavigation = findViewById(R.id.MainNavigation);
    }

    private void initData() {
        this.mMainNavigation.setPerformClick(R.id.tab1Button);
    }

    @Override
    public void onInteractionView(int type, Bundle bundle) {
        super.onInteractionView(type, bundle);
        // Each fragment is created on first request and then kept, so switching back shows the
        // same instance with its state. A type outside 13 to 16 does nothing beyond the base call.
        switch (type) {
            case 13:
                if (this.mHomeFragment == null) {
                    this.mHomeFragment = new HomeFragment();
                }
                this.showFragment(R.id.FrameLayout, this.mHomeFragment, "HomeFragment");
                break;
            case 14:
                if (this.mCurriculumFragment == null) {
                    this.mCurriculumFragment = new CurriculumFragment();
                }
                this.showFragment(R.id.FrameLayout, this.mCurriculumFragment, "CurriculumFragment");
                break;
            case 15:
                if (this.mMyFragment == null) {
                    this.mMyFragment = new MyFragment();
                }
                this.showFragment(R.id.FrameLayout, this.mMyFragment, "MyFragment");
                break;
            case 16:
                if (this.mItembankFragment == null) {
                    this.mItembankFragment = new ItembankFragment();
                }
                this.showFragment(R.id.FrameLayout, this.mItembankFragment, "ItembankFragment");
                break;
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long lastBackPressed;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the hint closes the activity; e.g. presses at t and
        // t+1500 ms finish it. Presses at t and t+2500 ms just show the hint again and restart the
        // window.
        if (System.currentTimeMillis() - this.lastBackPressed > 2000) {
            ToastUtils.show(getString(R.string.再次按下返回键退出APP));

            this.lastBackPressed = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

}
