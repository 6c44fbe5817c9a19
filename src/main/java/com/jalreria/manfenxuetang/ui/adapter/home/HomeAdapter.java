/*
 * Builds the personal home and record lists from CommonItems whose item type picks one of nine
 * registered layouts; types 1 to 5, 7 and 8 get a binder, and most binders wire a button or row to
 * a PageJumpManage navigation call. Type 1 is a grid of shortcut buttons, types 3 to 5 are
 * listening-record rows and their empty states, and types 7 and 8 are exam-record rows and their
 * empty state. Data flows one way from the item payload into text fields, and the adapter keeps no
 * state of its own.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.ChapterRecordBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ScanRecordBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class HomeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public HomeAdapter(Context context) {
        super(context);
    }

    public HomeAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_home_content1);
        addItemLayout(2, R.layout.item_home_content2);
        addItemLayout(3, R.layout.item_home_content3);
        addItemLayout(4, R.layout.item_home_content4);
        addItemLayout(5, R.layout.item_home_content5);
        addItemLayout(6, R.layout.item_home_content6);
        addItemLayout(7, R.layout.item_home_content7);
        addItemLayout(8, R.layout.item_home_content8);
        addItemLayout(9, R.layout.item_home_content9);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem datas) {
        // Types 6 and 9 have layouts registered but no case here, so their rows are inflated and
        // left as laid out; type 2 calls an empty binder.
        switch (getItemViewType(position)) {
            case 1:// 个人 Tab
                bindItem1(holder, position, datas);
                break;
            case 2:// 空
                bindItem2(holder, position, datas);
                break;
            case 3:// 项目点播 / 听课记录
                bindItem3(holder, position, datas);
                break;
            case 4:// 项目点播 / 听课记录 去首页空页面
                bindItem4(holder, position, datas);
                break;
            case 5:// 项目点播 / 无听课记录 去首页空页面
                bindItem5(holder, position, datas);
                break;
            case 7:// 考试记录
                bindItem7(holder, position, datas);
                break;
            case 8:// 考试记录 去题库首页
                bindItem8(holder, position, datas);
                break;
        }
    }

    private void bindItem8(BaseViewHoder holder, int position, CommonItem item) {
        // Empty-state button for exam records: it leads to the user's item bank, the same screen
        // as tab6Button in the type 1 grid.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyItembankAct(getContext());
            }
        });
    }

    private void bindItem7(BaseViewHoder holder, int position, CommonItem item) {
        // Type 7 items must carry a ChapterRecordBean; counts and score are wrapped in fixed
        // labels, so a total of 20 shows as 共20题.
        final ChapterRecordBean bean = (ChapterRecordBean) item.getData();
        holder.setText(R.id.tv1, bean.getDetail_title());
        holder.setText(R.id.tv2, "共" + bean.getTotal_number() + "题");
        holder.setText(R.id.tv3, "做对：" + bean.getRight_number() + "题");
        holder.setText(R.id.tv4, "得分：" + bean.getTotal_score() + "分");
        // Create time is shown as the raw value from the bean, with no formatting here.
        holder.setText(R.id.tv5, "时间：" + bean.getCreate_at());
        // 再次答题
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chapter type 1 (chapter practice) reopens the question answering page with a
                // leading 0 argument, types 2 and 3 (mock and past papers) reopen the paper details
                // page, as in the item bank screens; any other value makes the button do nothing.
                switch (bean.getChapter_type()) {
                    case 1:
                        PageJumpManage.jumpAnswerAct(getContext(), 0, bean.getChapter_type(), bean.getDetail_id());
                        break;
                    case 2:
                    case 3:
                        PageJumpManage.jumpTestpaperDetailsAct(getContext(), bean.getChapter_type(), bean.getDetail_id());
                        break;
                }
            }
        });
        // 答题详情
        holder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details button does not depend on chapter type; it opens the answer result
                // page for the record's detail id.
                PageJumpManage.jumpAnswerResultAct(getContext(), bean.getDetail_id());
            }
        });
    }

    private void bindItem5(BaseViewHoder holder, int position, CommonItem item) {
        // Type 5 rows only set the no-listening-record text; unlike type 4, no click handler is
        // attached.
        holder.setText(R.id.tv1, getString(R.string.暂无听课记录));
    }

    /**
     * 项目点播 / 听课记录 去首页空页面
     */
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        // The button leads to the user's course list, the same destination as tab1Button in the
        // type 1 grid.
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyCurriculumAct(getContext());
            }
        });
    }

    /**
     * 项目点播 / 听课记录
     */
    private void bindItem3(BaseViewHoder holder, int position, CommonItem item) {
        final ScanRecordBean bean = (ScanRecordBean) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        // Progress is shown as received with a percent sign appended, so 45 reads 学习进度：45%; no
        // range check is made.
        imgView.setImageURI(bean.getImage());
        holder.setText(R.id.tv1, bean.getTitle());
        holder.setText(R.id.tv2, "学习进度：" + bean.getProgress() + "%");
        holder.setText(R.id.tv3, "上次观看至：" + bean.getLast_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row opens the player on this record's id; the trailing 1 is passed
                // through unchanged.
                PageJumpManage.jumpPlayerAct(getContext(), bean.getId(), 1);
            }
        });
    }

    /**
     * The layout is shown as inflated and the item is not read.
     */
    private void bindItem2(BaseViewHoder holder, int position, CommonItem datas) {

    }

    /**
     * 个人主页功能按钮
     */
    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // tab1Button to tab10Button each open one screen through PageJumpManage; listeners are set
        // again on every bind, replacing the holder's previous ones, so a recycled row keeps no
        // stale handlers.
        holder.getViewById(R.id.tab1Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyCurriculumAct(getContext());
            }
        });
        holder.getViewById(R.id.tab2Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyAgreementAct(getContext());
            }
        });
        holder.getViewById(R.id.tab3Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyNoteAct(getContext());
            }
        });
        holder.getViewById(R.id.tab4Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpWatchRecordAct(getContext());
            }
        });
        holder.getViewById(R.id.tab5Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpQuestionsRecordManageAct(getContext());
            }
        });
        holder.getViewById(R.id.tab6Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyItembankAct(getContext());
            }
        });
        holder.getViewById(R.id.tab7Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpVideoDownLoadManageAct(getContext());
            }
        });
        holder.getViewById(R.id.tab8Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpMyCollectionAct(getContext());
            }
        });
        holder.getViewById(R.id.tab9Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpItembankErrorLogAct(getContext());
            }
        });
        holder.getViewById(R.id.tab10Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageJumpManage.jumpItembankRecordManageAct(getContext());
            }
        });
        // tab11Button gets an empty listener, so it reacts to taps without navigating anywhere.
        holder.getViewById(R.id.tab11Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

}
