package com.quanotro.autopartscity.ui.second;

import android.view.View;

/**
 * BaseViewHolder, 适用于 ListView Adapter 或 GridView Adapter, 对 View 的初始化,
 * 数据的填充等做抽象, 使 ListView/GridView Adapter 的继承更简单.
 *
 */
public abstract class BaseViewHolder {

    /**
     * 当前项的视图, 在 ListView/GridView 的 Adapter 的 getView 中自动赋值
     */
    public View convertView;

    /**
     * 当前项在 ListView/GridView 中的位置
     */
    public int position;

}
