/*
 * Feeds CommonBean entries to a spinner as plain text rows, using one layout for both the closed
 * view and the drop-down list. The data list is held by reference and created empty on first read,
 * so count and item lookups work before setDatas is called. getView builds a wrap-content,
 * transparent, left-padded label for the selected entry. getDropDownView builds a full-width,
 * 35dp-tall row on a light grey background.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter implements SpinnerAdapter {

    protected Context context;
    protected List<CommonBean> datas;
    protected OnAppListener.OnAdapterListener listener;

    public TypeAdapter(Context context) {
        this.context = context;
    }

    public TypeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //将dip值转换为px值
    public int dip2px(float dpValue) {
        // The value is rounded to the nearest pixel: 11dp at density 1.5 gives 16.5 + 0.5 = 17.0,
        // so the result is 17 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setDatas(List<CommonBean> datas) {
        this.datas = datas;
    }

    public List<CommonBean> getDatas() {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
        // list passed to setDatas is kept as is, so later changes to it are what the adapter
        // reads.
        return (datas == null) ? (datas = new ArrayList<>()) : datas;
    }

    @Override
    public int getCount() {
        return getDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return getDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an entry only while the list order is
        // unchanged.
        return position;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated with no parent, so the layout's own root params are dropped;
            // the next line sets them explicitly.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_text, null);
        }
        // These are set on every call, even for a reused convertView, so the closed-state row
        // always sizes to its text with no background.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convertView.setBackgroundColor(Color.TRANSPARENT);

        TextView contentTV = convertView.findViewById(R.id.contentTV);
        contentTV.setPadding(dip2px(11), 0, 0, 0);
        contentTV.setText(getDatas().get(position).getText());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_text, null);
        }
        // The row takes the full parent width and a 35dp height converted through dip2px, with an
        // opaque light grey fill. Unlike getView, no padding is set here.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(35)));
        convertView.setBackgroundColor(0xFFF7F7F7);

        TextView contentTV = convertView.findViewById(R.id.contentTV);
        contentTV.setText(getDatas().get(position).getText());

        return convertView;
    }
}
