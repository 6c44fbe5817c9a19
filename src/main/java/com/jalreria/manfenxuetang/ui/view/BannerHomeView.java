/*
 * Banner carousel widget for BannerBean items. The base widget calls back here for the indicator
 * dot view, the two dot drawables for the unselected and selected pages, and one image page per
 * position. How a page loads its image depends on the type set through setType.
 */
package com.jalreria.manfenxuetang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.BannerBean;
import com.evrirex.ui_mvplibrary.ui.view.banner.BaseBannerWidget;

public class BannerHomeView extends BaseBannerWidget<BannerBean> {
    int type;

    public BannerHomeView(Context context) {
        super(context);
    }

    public BannerHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View buildSelectorDot() {
        // A bare View with no size or background set here; how it is sized and drawn is left to
        // the base widget.
        return new View(getContext());
    }

    @Override
    protected int buildSelectorDotCheckFalse() {
        return R.drawable.icon_banner_check_false;
    }

    @Override
    protected int buildSelectorDotCheckTrue() {
        return R.drawable.icon_banner_check_true;
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected View getItemView(final int p, View convertView, ViewGroup parent) {
        // Reuses a recycled page when one is passed in. Otherwise it inflates item_banner_img with
        // no parent, so attaching it is left to the caller.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_img, null);
        }
        SimpleDraweeView imageView = convertView.findViewById(R.id.SimpleDraweeView);
        // Types 0 and 1 both load the image URI of item p into the drawee. Any other type sets no
        // image, so a reused view keeps the picture it showed before.
        if(type==0) {
            imageView.setImageURI(getDatas().get(p).getImage());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (type==1){
            imageView.setImageURI(getDatas().get(p).getImage());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return convertView;
    }

    /**
     * Only pages built after this call use the new type; pages already made are not rebuilt here.
     */
    public void setType(int type){
        this.type = type;
    }
}
