/*
 * Shows icon legend rows, pairing each label string with the icon found at the same position in a
 * fixed resource array.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;

import java.util.List;

public class IconDescriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds five resources in a fixed order. The row at position N uses entry N, so the label list
     * must follow the same order.
     */
    private int[] imgs = new int[]{R.mipmap.ico_147, R.mipmap.ico_148, R.drawable.cccc_oval, R.mipmap.ico_149, R.mipmap.ico_150};

    public IconDescriptionAdapter(List<String> goodsItems) {
        super(R.layout.recycleritem_icon_description, goodsItems);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String goodsItem) {
        // The layout position selects the icon. For example, the label in row 2 gets the drawable
        // entry, not a mipmap.
        int postion=baseViewHolder.getLayoutPosition();
        baseViewHolder.setImageResource(R.id.iv_icon, imgs[postion]);
        baseViewHolder.setText(R.id.tv_icon_name,goodsItem);
    }


}
