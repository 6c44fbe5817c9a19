/*
 * Four-tab main navigation bar that keeps at most one tab selected and reports the chosen tab to
 * the listener as codes 13 to 16. onCreate inflates the layout, caches the four label views and
 * routes the four tab buttons to onClick. onClick marks the tapped button selected, restores the
 * previous one through resetLast, recolours the new tab's label and icon, records its code in type
 * and notifies the listener. setPerformClick lets callers select a tab programmatically through
 * the same path.
 */
package com.jalreria.manfenxuetang.ui.view.navigation;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class MainNavigationView extends BaseViewGroup {

    TextView tab1TextView;
    TextView tab2TextView;
    TextView tab3TextView;
    TextView tab4TextView;
    /**
     * Button of the currently selected tab, null until the first tap; resetLast uses it to restore
     * the previous tab's look.
     */
    View selView;

    //13~16 对应 tab1~tab4
    int type;


    public MainNavigationView(Context context) {
        super(context);
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_mainnavigation, this);
        tab1TextView = getViewById(R.id.tab1TextView);
        tab2TextView = getViewById(R.id.tab2TextView);
        tab3TextView = getViewById(R.id.tab3TextView);
        tab4TextView = getViewById(R.id.tab4TextView);

        setOnClick(new int[]{R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button});
    }

    /**
     * performClick invokes the view's click listener, so passing a tab button id goes through
     * onClick with the same selection logic and listener call as a user tap.
     */
    public void setPerformClick(@IdRes int i) {
        View view = getViewById(i);
        view.performClick();
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //是否重复点击
        if (v.isSelected()) return;
        v.setSelected(true);
        // resetLast must run before selView is overwritten, because selView is the only reference
        // kept to the old button.
        if (selView != null) {
            resetLast(selView);
        }
        selView = v;
        switch (v.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_true), null, null);
                // Type is updated before the listener runs, so getType already returns the new
                // code inside the callback. For example, tapping the second tab sets 14 and then
                // sends 14.
                setType(13);
                getListener().onInteractionView(13, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab2_true), null, null);
                setType(14);
                getListener().onInteractionView(14, null);

                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_true), null, null);
                setType(15);
                getListener().onInteractionView(15, null);

                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_true), null, null);
                setType(16);
                getListener().onInteractionView(16, null);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the button's selected flag so that the next tap on it is handled again, and swaps its
     * label back to the unselected colour and icon.
     */
    private void resetLast(View v) {
        v.setSelected(false);
        switch (v.getId()) {
            case R.id.tab1Button:
                tab1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab1_false), null, null);
                break;
            case R.id.tab2Button:
                tab2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab2_false), null, null);
                break;
            case R.id.tab3Button:
                tab3TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab3_false), null, null);
                break;
            case R.id.tab4Button:
                tab4TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorUnNavigation));
                tab4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_main_tab4_false), null, null);
                break;
            default:
                break;
        }
    }
}
