/*
 * Popup that lists question-bank categories in a one-column grid. On creation it builds the list,
 * then requests all categories from the server and wraps each returned bean as a type-2 item. Type
 * 2 is the only type whose rows get data bound and a click handler. Tapping a row hands the chosen
 * bean, serialized in a Bundle, to the window's listener with codes 0 and 0. Layouts for types 1
 * and 3 are registered, but no data is bound to them.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankTypeBean;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.net.listener.HttpJsonListener;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 题库分类
 **/
public class ItembankTypeWindow extends BaseWindow {
    RecyclerView recyclerView;
    BaseCompleteRecyclerAdapter<CommonItem> mAdapter;
    GridLayoutManager mManager;

    public ItembankTypeWindow(Context context) {
        super(context);
    }

    public ItembankTypeWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public ItembankTypeWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        // Clears the window background, so only the content layout shows.
        setBackgroundColor(Color.TRANSPARENT);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Grid with a single span. The decoration below is set for the same span count of 1, with
        // 15 dp gaps.
        recyclerView.setLayoutManager(mManager = new GridLayoutManager(getContext(), 1));
        recyclerView.addItemDecoration(new ItemDecorationGrid(1, dip2px(15), true));
        recyclerView.setAdapter(mAdapter = new BaseCompleteRecyclerAdapter<CommonItem>(getContext()) {
            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                addItemLayout(1, R.layout.item_itembank_type_content1);
                addItemLayout(2, R.layout.item_itembank_type_content2);
                addItemLayout(3, R.layout.item_itembank_type_content3);
            }

            @Override
            public int getItemViewType(int position) {
                // The row type comes from each CommonItem. It must match a key registered in
                // setItemLayout so the adapter has a layout for it.
                return getDatas().get(position).getItemType();
            }

            @Override
            protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
                switch (getItemViewType(position)) {
                    case 2:
                        // Only type-2 items carry an ItembankTypeBean. Keeping the cast inside
                        // this case keeps it away from rows of other types.
                        ItembankTypeBean bean = (ItembankTypeBean) item.getData();
                        hoder.setText(R.id.tv1, bean.getTitle());
                        hoder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ItembankTypeWindow.this.getListener().onInteractionWindow(0, 0, BundleUtils.putSerializable(bean));
                            }
                        });
                        break;
                }

            }
        });

        // Runs after the adapter exists, because the success callback writes into mAdapter.
        initData();
    }

    private void initData() {
        ApiRequestTask.request(ApiRequestTask.TAG_GET_ALL_CATES, 0, new HashMap<>(), new HttpJsonListener() {
            @Override
            public void onSuccess(int requestCode, JsonElement data, String msg) {
                super.onSuccess(requestCode, data, msg);
                List<ItembankTypeBean> beans = JsonTools.fromJson(data, new TypeToken<List<ItembankTypeBean>>() {
                });
                List<CommonItem> items = new ArrayList<>();
                // A null parse result leaves an empty list, so the grid ends up cleared rather
                // than still showing old rows.
                if (beans != null) {
                    for (ItembankTypeBean bean : beans) {
                        items.add(new CommonItem(bean, 2));
                    }
                }

                // notifyDataSetChanged makes the RecyclerView rebind every row against the new
                // list.
                mAdapter.setDatas(items);
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(int requestCode, int failType, String msg) {
                // On failure the list keeps whatever it showed before.
                super.onError(requestCode, failType, msg);

            }
        });
    }

    /**
     * Gives type-2 rows one span and every other type three spans; for example, a type-1 row would
     * take three.
     */
    private GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case 2:
                        return 1;
                    default:
                        return 3;
                }
            }
        };
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_itembank_type);
    }
}
