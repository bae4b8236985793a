/*
 * Base for ListView and GridView adapters that holds a list and splits row building into four
 * abstract steps. For a new row view, getView calls createViewHolder, getItemView and initItemView
 * once and stores the holder as the view's tag. A recycled view has its holder read back from that
 * tag. initItemData then fills the row for the given position.
 */
package com.quanotro.autopartscity.ui.second;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public List<T> datas;
    public Context ctx;

    public MyBaseAdapter(Context ctx, List<T> datas) {
        super();
        this.datas = datas;
        this.ctx = ctx;
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 必须重写，在这个方法里面初始化ViewHolder以及兄弟
    public abstract BaseViewHolder createViewHolder();

    // 必须重写，获得每一项的布局
    public abstract View getItemView();

    // 必须重写，在这个方法里面初始化item布局的一些控件
    public abstract void initItemView(BaseViewHolder holder, View convertView);

    // 必须重写，在这个方法里面给item布局中的一些控件填充数据
    public abstract void initItemData(BaseViewHolder holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder();
            convertView = getItemView();
            initItemView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // Set on every call, so a recycled holder points at its current view before initItemData
        // runs.
        holder.convertView = convertView;
        initItemData(holder, position);
        return convertView;
    }
}
