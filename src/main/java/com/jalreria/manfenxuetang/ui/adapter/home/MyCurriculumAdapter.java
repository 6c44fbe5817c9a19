/*
 * Builds a mixed list with three row kinds. Type 1 cards come from MyCurriculumBean and show
 * progress, expiry and agreement status. Type 2 rows come from MyCurriculumListBean and show a
 * count and a title. Type 3 cards come from Menu and show progress and the last title watched. A
 * tap on a type 1 card depends on its agreement flag: signed entries open the curriculum list for
 * their class_id, and unsigned ones show a single AgreementWindow held by the adapter. A tap on a
 * type 3 card opens the player for the menu's id.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.Menu;
import com.jalreria.manfenxuetang.bean.MyCurriculumBean;
import com.jalreria.manfenxuetang.bean.MyCurriculumListBean;
import com.jalreria.manfenxuetang.ui.view.window.AgreementWindow;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class MyCurriculumAdapter extends BaseCompleteRecyclerAdapter<CommonItem>
{
    public MyCurriculumAdapter(Context context)
    {
        super(context);
    }

    public MyCurriculumAdapter(Context context, OnAppListener.OnAdapterListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void setItemLayout()
    {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_mycurriculum_content1);
        addItemLayout(2, R.layout.item_mycurriculum_content2);
        addItemLayout(3, R.layout.item_mycurriculum_content3);
    }

    @Override
    public int getItemViewType(int position)
    {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item)
    {
        switch (getItemViewType(position))
        {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
            case 3:
                bindItem3(hoder, position, item);
                break;
        }
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item)
    {
        final Menu bean = (Menu) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getImage());
        hoder.setText(R.id.tv1, bean.getTitle());
        // The progress value is printed as it is, followed by a percent sign, so 45 shows as
        // 学习进度：45%.
        hoder.setText(R.id.tv2, "学习进度：" + bean.getProgress() + "%");
        hoder.setText(R.id.tv3, "上次观看至：" + bean.getLast_title());
        hoder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the player for this menu's id, with the fixed second argument 1.
                PageJumpManage.jumpPlayerAct(getContext(), bean.getId(), 1);
            }
        });
    }

    /**
     * Type 2 rows only show text and get no click handler.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item)
    {
        MyCurriculumListBean bean = (MyCurriculumListBean) item.getData();
        hoder.setText(R.id.tv1, "" + bean.getCount());
        hoder.setText(R.id.tv2, bean.getTitle());
    }


    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item)
    {
        final MyCurriculumBean bean = (MyCurriculumBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getImage());
        hoder.setText(R.id.tv1, bean.getTitle());
        hoder.setText(R.id.tv2, "学习进度：" + bean.getProgress() + "%");
        // The expiry uses the same seconds-to-milliseconds scaling but shows only the date. A zero
        // or negative value prints 0.
        hoder.setText(R.id.tv3, "有效期至：" + (bean.getEffective() <= 0 ? "0" : DateUtils.formatDate(bean.getEffective() * 1000l, "yyyy-MM-dd")));
        // Only 1 counts as signed. The same test decides what a tap on the row does below.
        hoder.setText(R.id.tv4, bean.is_sign_agreement() == 1 ? "已签署" : "未签署");
        hoder.setText(R.id.tv5, bean.getTitle());
        hoder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (bean.is_sign_agreement()== 1)
                {
                    PageJumpManage.jumpMyCurriculumListAct(getContext(), bean.getClass_id());
                }
                else
                {
                    // The window is created on the first tap on an unsigned entry and reused after
                    // that. Its content is reset from the tapped bean's instruce every time, so
                    // one instance serves every unsigned row.
                    if (mAgreementWindow == null)
                    {
                        mAgreementWindow = new AgreementWindow(getContext());
                    }
                    mAgreementWindow.setData(bean.getInstruce());
                    mAgreementWindow.showPopupWindow();
                }
            }
        });
    }

    /**
     * Popup shared by all type 1 rows of this adapter; it stays null until the first tap on an
     * unsigned entry.
     */
    AgreementWindow mAgreementWindow;
}
