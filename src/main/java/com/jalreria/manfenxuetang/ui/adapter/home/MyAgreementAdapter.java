/*
 * Shows the user's agreements as rows, each a CommonItem holding a MyAgreementBean, with a cover
 * image, a title, a signed or unsigned icon and an expiry time. Tapping a row does not navigate;
 * it passes the bean to the adapter listener with code 1 and leaves the response to the owning
 * screen.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyAgreementBean;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class MyAgreementAdapter extends BaseCompleteRecyclerAdapter<CommonItem>
{
    public MyAgreementAdapter(Context context)
    {
        super(context);
    }

    public MyAgreementAdapter(Context context, OnAppListener.OnAdapterListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void setItemLayout()
    {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_myagreement_content1);
    }

    @Override
    public int getItemViewType(int position)
    {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item)
    {
        // Only type 1 is bound, so onBindBaseViewHoder sets nothing on an item of any other type.
        switch (getItemViewType(position))
        {
            case 1:
                bindItem1(hoder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item)
    {
        final MyAgreementBean bean = (MyAgreementBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        ImageView stateImgView = hoder.getViewById(R.id.stateImgView);
        imgView.setImageURI(bean.getImage());
        hoder.setText(R.id.tv1, bean.getTitle());
        // Only the exact value 1 counts as signed; 0 or any other value shows the unsigned icon.
        if (bean.is_sign_agreement() != 1)
        {
            stateImgView.setImageResource(R.drawable.icon_agreement_false);
        }
        else
            stateImgView.setImageResource(R.drawable.icon_agreement_true);

        // effective is in seconds and is multiplied by 1000 to get milliseconds, so 1700 becomes
        // 1700000. The literal 1000l makes the multiplication run in long arithmetic. A zero or
        // negative value prints the literal 0 instead of a date.
        hoder.setText(R.id.tv2, "有效期至：" + (bean.getEffective() <= 0 ? "0" : DateUtils.formatDate(bean.getEffective() * 1000l, "yyyy-MM-dd HH:mm:ss")));
        hoder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // BundleUtils wraps the whole bean as a Serializable so the listener receives the
                // full record, not just an id.
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
            }
        });
    }
}
