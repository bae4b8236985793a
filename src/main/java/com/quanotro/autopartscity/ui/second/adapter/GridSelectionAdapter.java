/*
 * Grid adapter that lets the user select exactly one TypeItem. Selection state is kept in each
 * item's isSelect flag inside the list shared with the caller. Taps rewrite those flags and redraw
 * the grid, so the caller can read the chosen item straight from its own list.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.TypeItem;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;

import java.util.List;

public class GridSelectionAdapter extends MyBaseAdapter<TypeItem> {

    public GridSelectionAdapter(Context ctx, List<TypeItem> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SelectionViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View item) {
        final  SelectionViewHolder selectionViewHolder= (SelectionViewHolder) holder;
        selectionViewHolder.tv_selection_item = (TextView) item.findViewById(R.id.tv_selection_item);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        final  SelectionViewHolder selectionViewHolder= (SelectionViewHolder) holder;
        final TypeItem typeItem=datas.get(position);
        // Both branches set the background and text colour, so a reused cell never keeps the look
        // of the item it showed before.
        if (typeItem.isSelect){
            selectionViewHolder.tv_selection_item.setBackgroundResource(R.drawable.main_color_2);
            selectionViewHolder.tv_selection_item.setTextColor(Color.WHITE);
        }else {
            selectionViewHolder.tv_selection_item.setBackgroundResource(R.drawable.cccc_line_2);
            selectionViewHolder.tv_selection_item.setTextColor(Color.parseColor("#999999"));
        }
        selectionViewHolder.tv_selection_item.setText(typeItem.text);
        selectionViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already selected changes nothing and skips the redraw.
                if (typeItem.isSelect){
                    return;
                }
                // Every flag is cleared before the tapped item is set, which keeps at most one
                // item selected. With items A (selected) and B, tapping B leaves A false and B
                // true.
                for (int i=0;i<datas.size();i++){
                    datas.get(i).isSelect=false;
                }
                typeItem.isSelect=true;
                // A full redraw is needed because the previously selected cell, which may sit
                // anywhere in the grid, must change its colours as well.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_selection, null);
    }

    private class SelectionViewHolder extends BaseViewHolder {
        TextView tv_selection_item;
    }
}
