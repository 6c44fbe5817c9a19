/*
 * Shows a three-column grid of picked images for upload (item type 2) followed by a single add
 * cell whose type is chosen by setItemType. addImgItem puts each new image at the front, and then
 * shows or hides the add cell depending on whether the list size exceeds maxCount. The delete
 * button on an image cell applies the same check after removing that image. getUrls collects the
 * data string of every item that is not the add cell. Taps on a type-1 cell are passed up as code
 * 1, and onInteractionAdapter forwards every adapter event unchanged to this view's listener.
 */
package com.jalreria.manfenxuetang.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ImgBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpLoadImgView extends BaseViewGroup implements OnAppListener.OnAdapterListener{

    RecyclerView mRecyclerView;


    public UpLoadImgView(Context context) {
        super(context);
    }

    public UpLoadImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_up_load_img,this);


        mRecyclerView = findViewById(R.id.RecyclerView);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mRecyclerView.addItemDecoration(new ItemDecorationGrid(3,dip2px(7),false));

        // The adapter is assigned inline because setItemType on the next step already calls into
        // it.
        mRecyclerView.setAdapter(mUpLoadImgAdapter = new UpLoadImgAdapter(getContext(),this));

        // Starts the grid with just one type-1 add cell.
        setItemType(1);

    }

    /**
     * Stays 0 until setMaxCount is called; with 0, the add cell is hidden as soon as the first
     * image is added, because the size then is 2.
     */
    int maxCount;

    int itemType;

    /**
     * Replaces the whole list with one add cell of the given type, so any images already picked
     * are dropped.
     */
    public void setItemType(int type){
        itemType = type;

        List<CommonItem> list = new ArrayList<>();
        list.add(new CommonItem(null,type));
        mUpLoadImgAdapter.setDatas(list);
        mUpLoadImgAdapter.notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    UpLoadImgAdapter mUpLoadImgAdapter;

    public void addImgItem(ImgBean item){
        CommonItem imgItem = new CommonItem(item,2);
        mUpLoadImgAdapter.appendDataFirst(imgItem);

        // The size includes the add cell when it is present. With maxCount 3, adding a second
        // image gives a size of 3, so the cell stays. Adding a third gives a size of 4, so the
        // cell is hidden and three images remain.
        if(mUpLoadImgAdapter.getDatas().size() > maxCount){
            openImgSel(false);
        } else {
            openImgSel(true);
        }

        mUpLoadImgAdapter.notifyDataSetChanged();
    }

    private void openImgSel(boolean isOpen){
        if(isOpen){
            mUpLoadImgAdapter.showItem(itemType);
        } else {
            mUpLoadImgAdapter.hideItem(itemType);
        }
    }

    /**
     * Every item whose type differs from itemType is cast to ImgBean, so only images may share the
     * list with the add cell.
     */
    public List<String> getUrls(){
        List<String> list = new ArrayList<>();
        for (CommonItem commonItem : mUpLoadImgAdapter.getDatas() ) {
            if(commonItem.getItemType() != itemType){
                ImgBean data = (ImgBean) commonItem.getData();
                list.add(data.getData());
            }
        }
        return list;
    }

    @Override
    public void onInteractionAdapter(int code, Bundle bundle) {
        getListener().onInteractionView(code,bundle);
    }

    class UpLoadImgAdapter extends BaseCompleteRecyclerAdapter<CommonItem>{

        /**
         * Appends only when no item of that type exists, so repeated calls never duplicate the add
         * cell; appending at the end keeps it after the images.
         */
        public void showItem(int type){
            boolean isShow = true;
            for (CommonItem commonItem : getDatas() ) {
                if(commonItem.getItemType() == type){
                    isShow = false;
                }
            }

            if(isShow){
                appendData(new CommonItem(null,type));
            }
        }

        /**
         * Removes every item of the type through the iterator, which avoids a
         * ConcurrentModificationException during the scan.
         */
        public void hideItem(int type){
            Iterator<CommonItem> iterator = getDatas().iterator();
            while (iterator.hasNext()) {
                if(iterator.next().getItemType() == type){
                    iterator.remove();
                }
            }
        }

        public UpLoadImgAdapter(Context context) {
            super(context);
        }

        public UpLoadImgAdapter(Context context, OnAppListener.OnAdapterListener adapterListener) {
            super(context, adapterListener);
        }

        @Override
        protected void setItemLayout() {
            super.setItemLayout();
            //添加item布局文件
            addItemLayout(1, R.layout.item_upload_img_content1);
            addItemLayout(2, R.layout.item_upload_img_content2);
        }

        @Override
        public int getItemViewType(int position) {
            // The item type doubles as the view type, so it must be one of the layouts registered
            // in setItemLayout (1 or 2).
            return getDatas().get(position).getItemType();
        }

        @Override
        protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
            //绑定Item数据
            switch (getItemViewType(position)){
                case 1:
                    bindItem1(hoder,position,item);
                    break;
                case 2:
                    bindItem2(hoder,position,item);
                    break;
            }
        }

        private void bindItem2(BaseViewHoder hoder, final int position, CommonItem item) {

            final ImgBean data = (ImgBean) item.getData();
            SimpleDraweeView simpleDraweeView = hoder.getViewById(R.id.SimpleDraweeView);
            // The stored file path is turned into a file URI for the image view.
            simpleDraweeView.setImageURI(Uri.parse("file:///"+data.getFile()));

            hoder.getViewById(R.id.deleteButton).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; the full notifyDataSetChanged below
                    // rebinds every cell, so later clicks see the current positions. After a
                    // delete from a full grid, the size drops to the maximum, so the add cell
                    // returns.
                    getDatas().remove(position);
                    if(getDatas().size() > maxCount){
                        openImgSel(false);
                    } else {
                        openImgSel(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {

            hoder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends code 1 with no bundle; onInteractionAdapter passes it on to the view's
                    // listener.
                    getListener().onInteractionAdapter(1,null);
                }
            });
        }
    }
}
