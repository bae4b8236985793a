/*
 * Presents one level of a vehicle drill-down for oil lookup through the MyBaseAdapter holder
 * pattern. The index given at construction picks which name of each OilCarType is shown. A tap
 * hands only the row position to the optional callback, which resolves the item itself. Replacing
 * the data through setData refreshes the list at once.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;
import com.quanotro.autopartscity.ui.second.mvp.domain.OilCarType;

import java.util.List;

public class SelectOilItemTypeAdapter extends MyBaseAdapter<OilCarType> {

    public DialogCallback callback;
    private int index = 0;

    public SelectOilItemTypeAdapter(Context ctx, List<OilCarType> datas, int index) {
        super(ctx, datas);
        this.index = index;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SelectBrandItemsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View views) {
        // This cast depends on the holder coming from createViewHolder in this class.
        SelectBrandItemsViewHolder vh = (SelectBrandItemsViewHolder) holder;
        vh.tv_child_type_name = (TextView) views.findViewById(R.id.tv_child_type_name);
        vh.iv_select_right = (ImageView) views.findViewById(R.id.iv_select_right);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        SelectBrandItemsViewHolder vh = (SelectBrandItemsViewHolder) holder;
        OilCarType item = datas.get(position);
        // Index 1 shows familyName, 2 shows groupName and 3 shows vehicleName. Any other index
        // sets no text, so a recycled row keeps the label it last showed.
        if (index == 1) {
            vh.tv_child_type_name.setText(item.familyName);
        } else if (index == 2) {
            vh.tv_child_type_name.setText(item.groupName);
        } else if (index == 3) {
            vh.tv_child_type_name.setText(item.vehicleName);
        }

        // A new listener on each bind keeps the reported position in step with the row's current
        // data.
        vh.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCallBack(position);
                }
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_child_type, null);
    }

    private class SelectBrandItemsViewHolder extends BaseViewHolder {
        TextView tv_child_type_name;
        ImageView iv_select_right;
    }

    @Override
    public void setData(List<OilCarType> list) {
        super.setData(list);
        notifyDataSetChanged();
    }

}
