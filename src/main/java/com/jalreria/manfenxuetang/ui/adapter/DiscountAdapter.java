/*
 * Lists coupons from DiscountBean items, filling the shared fields first and then setting the
 * action button by status. Status 1 offers a claim and reports the bean to the adapter listener
 * with code 1. Status 2 opens a dialog telling the user to contact customer service, and statuses
 * 3 and 4 show used or expired text with no click action.
 */
package com.jalreria.manfenxuetang.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.DiscountBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import org.jetbrains.annotations.NotNull;

public class DiscountAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public DiscountAdapter(Context context) {
        super(context);
    }

    public DiscountAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Only type 1 has a layout and a case in onBindBaseViewHoder.
        addItemLayout(1,R.layout.item_discount_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NotNull BaseViewHoder hoder, int position, @NotNull CommonItem item) {
        switch (getItemViewType(position)){
            case 1:
                // The common fields are filled before the button, so every type-1 row shows its
                // name, dates and image whatever its status.
                bindItemData(hoder,item);
                final TextView confirmButton = hoder.getViewById(R.id.confirmButton);
                final DiscountBean bean = (DiscountBean)item.getData();
                // Every status branch sets the listener, the colour and the text, so a recycled
                // holder does not keep the previous coupon's label or click behaviour. Any other
                // status leaves all previous state in place.
                switch (bean.getStatus()){
                    case 1:
                        // Opaque ARGB colour ints: 0xFF2577E3 for the actionable statuses 1 and 2,
                        // and 0xFF333333 for the inert statuses 3 and 4.
                        confirmButton.setTextColor(0xFF2577E3);
                        hoder.setText(R.id.confirmButton,"领取");
                        hoder.getViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped coupon's bean is sent with code 1. The adapter
                                // changes nothing itself, so the row still reads 领取 (claim) until
                                // its data is updated and rebound.
                                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
                            }
                        });
                        break;
                    case 2://待使用
                        confirmButton.setTextColor(0xFF2577E3);
                        hoder.getViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new dialog is built on every tap from the adapter's context,
                                // so that context must be able to host an AppCompat dialog. Its
                                // only button, 确认 (confirm), just dismisses it; the message reads
                                // 请联系客服使用 (contact customer service to use).
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("温馨提示");
                                builder.setMessage("请联系客服使用");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        });
                        hoder.setText(R.id.confirmButton,"待使用");
                        break;
                    // Statuses 3 and 4 differ only in their text: 已使用 (used) and 已过期 (expired).
                    case 3://已使用
                        confirmButton.setTextColor(0xFF333333);
                        hoder.getViewById(R.id.confirmButton).setOnClickListener(null);
                        hoder.setText(R.id.confirmButton,"已使用");
                        break;
                    case 4://已过期
                        confirmButton.setTextColor(0xFF333333);
                        hoder.getViewById(R.id.confirmButton).setOnClickListener(null);
                        hoder.setText(R.id.confirmButton,"已过期");
                        break;
                }
                break;
        }
    }
    /**
     * Both dates are shown as the bean returns them, after the 发放时间 (issued) and 过期时间 (expires)
     * prefixes, with no formatting here. The image is loaded by URI through Fresco.
     */
    private void bindItemData(BaseViewHoder hoder, CommonItem item) {
        DiscountBean data = (DiscountBean) item.getData();
        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        hoder.setText(R.id.titleTV,data.getName());
        hoder.setText(R.id.subTitleTV1,"发放时间: "+data.getCreate_at());
        hoder.setText(R.id.subTitleTV2,"过期时间: "+data.getEffective_at());
        imgView.setImageURI(data.getImages());
    }
}
