/*
 * Shows agreement details in a recycler list where each CommonItem's own item type picks the row
 * layout, and only type 1 is registered and bound. setItemLayout maps type 1 to its layout,
 * getItemViewType reads the type from the item, and onBindBaseViewHoder fills the row from the
 * MyAgreementBean the item carries.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyAgreementBean;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.zzhoujay.richtext.RichText;

public class AgreementInfoAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public AgreementInfoAdapter(Context context) {
        super(context);
    }

    public AgreementInfoAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_agreement_info_content1);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data item, so any type other than 1 gets no
        // binding in onBindBaseViewHoder.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem item) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // The cast assumes every type 1 item carries a MyAgreementBean; any other payload throws
        // ClassCastException here.
        MyAgreementBean bean = (MyAgreementBean) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI("http://api.app.example/seal.png");
        TextView tv2 = holder.getViewById(R.id.tv2);
        // Empty or null content clears tv2, so a recycled holder does not show the previous
        // item's rich text.
        if(!StringTools.isNull(bean.getContent())){
            // 6: scale type passed to RichText for embedded images
            RichText.from(bean.getContent())
                    .scaleType(6)
                    .size(Integer.MAX_VALUE,Integer.MIN_VALUE)
                    .into(tv2);
        }else {
            tv2.setText("");
        }
        holder.setText(R.id.tv3, "真实姓名：" + bean.getReal_name());
        holder.setText(R.id.tv4, "手机号码："+bean.getTel());
        holder.setText(R.id.tv5, "购买套餐："+bean.getTitle());
        // Effective is a time in seconds: multiplying by 1000L widens it to long before scaling,
        // so 1700000000 becomes 1700000000000 milliseconds without int overflow; zero or negative
        // values print "0" instead of a formatted date.
        holder.setText(R.id.tv6, "有效期："+(bean.getEffective() <= 0?"0":DateUtils.formatDate(bean.getEffective()*1000L, "yyyy-MM-dd HH:mm:ss")));

    }

}
