/*
 * Builds a course listing from typed CommonItems, each type choosing a layout and a binder. Type 1
 * hands a list to a BannerHomeView, and type 2 wires a button to the course page. Types 3 and 4
 * share one layout and render a CurriculumBean or a CurriculumOtherBean the same way: image,
 * title, score, view count and lecturer. Tapping a course row opens the player page with that
 * row's bean.
 */
package com.jalreria.manfenxuetang.ui.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.CurriculumBean;
import com.jalreria.manfenxuetang.bean.CurriculumOtherBean;
import com.jalreria.manfenxuetang.ui.view.BannerHomeView;
import com.jalreria.manfenxuetang.ui.view.CurriculumGradeView;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CurriculumAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public CurriculumAdapter(Context context) {
        super(context);
    }

    public CurriculumAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_curriculum_content1);
        addItemLayout(2, R.layout.item_curriculum_content2);
        addItemLayout(3, R.layout.item_curriculum_content3);
        // Type 4 reuses the type-3 layout, so bindItem3 and bindItem4 find the same view IDs and
        // differ only in the bean class they cast to.
        addItemLayout(4, R.layout.item_curriculum_content3);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NotNull BaseViewHoder hoder, int position, @NotNull CommonItem item) {
        switch (getItemViewType(position)){
            case 1:
                bindItem1(hoder,position,item);
                break;
            case 2:
                bindItem2(hoder,position,item);
                break;
            case 3:
                bindItem3(hoder,position,item);
                break;
            case 4:
                bindItem4(hoder,position,item);
                break;
        }
    }

    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {
        // Type-4 items must hold a CurriculumOtherBean; any other data fails the cast.
        final CurriculumOtherBean bean = (CurriculumOtherBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        CurriculumGradeView gradeView = hoder.getViewById(R.id.CurriculumGradeView);
        imgView.setImageURI(bean.getImage());
        hoder.setText(R.id.tv1,bean.getTitle());
        gradeView.setData(bean.getScore());
        // Appends 人看过 (people viewed), so a count of 120 reads 120人看过.
        hoder.setText(R.id.tv2,bean.getScan_num()+"人看过");
        hoder.setText(R.id.tv3,"主讲老师："+bean.getLname());
        // tv4 is hidden on every bind, so rows from this layout never display it.
        hoder.setVisibility(R.id.tv4,false);
        // The listener captures this bind's final bean, so a click opens the course last bound to
        // this holder.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.jumpPlayerAct(getContext(), bean);
            }
        });
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        // The data is cast to a raw List and passed on as is; its elements must be whatever
        // BannerHomeView.setData expects.
        List data = (List) item.getData();
        BannerHomeView bannerHomeView = hoder.getViewById(R.id.BannerHomeView);
        bannerHomeView.setData(data);
    }
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        // Only the button is bound and the item's data is never read, so a type-2 item may carry
        // any data.
        hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.jumpCurriculumAct(getContext());
            }
        });
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        // Same steps as bindItem4 for CurriculumBean items: Fresco loads the image URI,
        // CurriculumGradeView gets the score, and the lecturer is prefixed with 主讲老师： (lecturer:).
        final CurriculumBean bean = (CurriculumBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        CurriculumGradeView gradeView = hoder.getViewById(R.id.CurriculumGradeView);
        imgView.setImageURI(bean.getImage());
        hoder.setText(R.id.tv1,bean.getTitle());
        gradeView.setData(bean.getScore());
        hoder.setText(R.id.tv2,bean.getScan_num()+"人看过");
        hoder.setText(R.id.tv3,"主讲老师："+bean.getLname());
        hoder.setVisibility(R.id.tv4,false);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.jumpPlayerAct(getContext(), bean);
            }
        });
    }
}
