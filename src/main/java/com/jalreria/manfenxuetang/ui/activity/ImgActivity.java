/*
 * Full-screen zoomable image viewer paged by a ViewPager. Callers build the launch Intent with
 * getIntent, passing the URL to open first and the whole list of URLs. onCreate finds the views,
 * reads both extras and works out the starting index. It builds the pager last, because the pager
 * needs the list and the index. Each page is a PhotoDraweeView loaded through Fresco and resized
 * to the image once it arrives.
 */
package com.jalreria.manfenxuetang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.view.banner.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImgActivity extends BaseMvpActivity {

    String imgBean;
    ArrayList<String> mImgBeans;
    ViewPager mViewPager;
    BasePagerAdapter<String> mAdapter;

    int defPos;

    /**
     * Accepts any List by copying it into an ArrayList, which the other overload stores in the
     * Intent as a Serializable extra.
     */
    public static Intent getIntent(Context context, String string, List<String> list) {
        return getIntent(context, string, changeBean(list));
    }

    private static ArrayList<String> changeBean(List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String value : list) {
            arrayList.add(value);
        }
        return arrayList;
    }

    /**
     * Extras are keyed "data1" (selected URL) and "data2" (all URLs). initData reads them back
     * under the same keys, so the keys must change together.
     */
    public static Intent getIntent(Context context, String string, ArrayList<String> list) {
        Intent intent = new Intent(context, ImgActivity.class);
        intent.putExtra("data1", string);
        intent.putExtra("data2", list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.statusBarTransparent();
        this.initView();
        this.initData();
        this.initViewPager();
    }

    private void initViewPager() {
        this.mViewPager.setAdapter(this.mAdapter = new BasePagerAdapter<String>() {
            @Override
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                final PhotoDraweeView mPhotoDraweeView;
                // A recycled page view is reused as it is; a new one is made only when no
                // convertView is passed.
                if (convertView == null) {
                    mPhotoDraweeView = new PhotoDraweeView(parent.getContext());
                    mPhotoDraweeView.setAdjustViewBounds(true);
                } else {
                    mPhotoDraweeView = (PhotoDraweeView) convertView;
                }
                String content = getData().get(position);
                PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                pipelineDraweeControllerBuilder.setUri(content);
                pipelineDraweeControllerBuilder.setAutoPlayAnimations(true);
                // Passing the old controller lets Fresco reuse it for a recycled view instead of
                // starting from nothing.
                pipelineDraweeControllerBuilder.setOldController(mPhotoDraweeView.getController());
                pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Once the final image is set, its pixel size is passed to the view so
                        // zooming works against the real image dimensions.
                        if (imageInfo != null && mPhotoDraweeView != null) {
                            mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                });
                mPhotoDraweeView.setController(pipelineDraweeControllerBuilder.build());
                return mPhotoDraweeView;
            }
        });
        this.mAdapter.setData(this.mImgBeans);
        this.mViewPager.setCurrentItem(this.defPos);
    }

    private void initView() {
        this.mViewPager = this.findViewById(R.id.ViewPager);

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgActivity.this.finish();
            }
        });
    }

    public void initData() {
        this.imgBean = this.getIntent().getStringExtra("data1");
        this.mImgBeans = (ArrayList<String>) this.getIntent().getSerializableExtra("data2");
        // Without a list there is nothing to match, and defPos stays 0.
        if (this.mImgBeans == null) {
            return;
        }
        // The loop doesn't stop at the first match, so a URL listed twice opens at its later
        // index; e.g. [a, b, a] with a selected gives defPos 2. No match leaves defPos at 0.
        for (int i = 0; i < this.mImgBeans.size(); i++) {
            if (this.mImgBeans.get(i).equals(this.imgBean)) {
                this.defPos = i;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img;
    }

}
