/*
 * Feeds a list of car model choices through the MyBaseAdapter holder pattern. Each row is labeled
 * either with its year plus 款 or with its product type name, as fixed by the isYear flag given at
 * construction. A tap reports only the row position to the optional callback, leaving the lookup
 * of the chosen item to the receiver.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CarTypeBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;

import java.util.List;

public class SelectBrandItemsAdapter extends MyBaseAdapter<CarTypeBean> {

    public boolean isYear;
    public DialogCallback callback;

    public SelectBrandItemsAdapter(Context ctx, List<CarTypeBean> datas, boolean year) {
        super(ctx, datas);
        isYear = year;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SelectBrandItemsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View views) {
        // The cast holds only for holders built by createViewHolder in this class.
        SelectBrandItemsViewHolder vh = (SelectBrandItemsViewHolder) holder;
        vh.tv_child_type_name = (TextView) views.findViewById(R.id.tv_child_type_name);
        vh.iv_select_right = (ImageView) views.findViewById(R.id.iv_select_right);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        SelectBrandItemsViewHolder vh = (SelectBrandItemsViewHolder) holder;
        CarTypeBean item = datas.get(position);
        if (isYear) {
            vh.tv_child_type_name.setText(item.getYear() + "款");
        } else {
            vh.tv_child_type_name.setText(item.getProductTypeName());
        }

        // Each bind installs a fresh listener, so a reused row view always reports the position it
        // was last bound to.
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
    public void setData(List<CarTypeBean> list) {
        // Replacing the data refreshes the list at once instead of waiting for the caller to
        // notify.
        super.setData(list);
        notifyDataSetChanged();
    }

}
