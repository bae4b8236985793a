/*
 * Implements MyBaseAdapter's hooks for the item layout, the holder, finding views and binding
 * data, to fill a grid of purchasable ad durations. Each cell shows a quantity plus a unit word
 * and highlights the selected AdServiceBean. It also shows a discount badge when hasDiscount is
 * "1". Tapping an unselected cell makes it the only selected one, redraws the grid and reports the
 * position to the optional callback.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AdServiceBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.BaseViewHolder;
import com.quanotro.autopartscity.ui.second.MyBaseAdapter;

import java.util.List;

public class AdTimeAdapter extends MyBaseAdapter<AdServiceBean> {

    public AdTimeAdapter(Context ctx, List<AdServiceBean> datas) {
        super(ctx, datas);
    }

    public DialogCallback callback;

    @Override
    public BaseViewHolder createViewHolder() {
        return new AdTimeViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        // This cast holds only while the holder passed in is one made by createViewHolder.
        AdTimeViewHolder aHolder = (AdTimeViewHolder) holder;
        aHolder.tv_time = convertView.findViewById(R.id.tv_time);
        aHolder.iv_off = convertView.findViewById(R.id.iv_off);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        AdTimeViewHolder aHolder = (AdTimeViewHolder) holder;
        AdServiceBean bean = datas.get(position);
        // Example: quantity 3 with timeUnit "3" shows "3月". A code outside 1 to 4 falls back to
        // "天".
        aHolder.tv_time.setText(bean.quantity + getUnit(bean.timeUnit));

        if (bean.isSelect) {
            aHolder.tv_time.setBackgroundResource(R.drawable.main_color_2);
            aHolder.tv_time.setTextColor(Color.WHITE);
        } else {
            aHolder.tv_time.setBackgroundResource(R.drawable.cccc_line_2);
            aHolder.tv_time.setTextColor(Color.parseColor("#5f6a70"));

        }

        // Any value other than "1", including null, hides the badge.
        if ("1".equals(bean.hasDiscount)) {
            aHolder.iv_off.setVisibility(View.VISIBLE);
        } else {
            aHolder.iv_off.setVisibility(View.GONE);
        }

        aHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cell that is already selected does nothing, so the callback fires
                // only when the choice changes. Here the grid is redrawn before the callback runs.
                if (datas.get(position).isSelect) {
                    return;
                }
                int i1;
                for (i1 = 0; i1 < datas.size(); i1++) {
                    datas.get(i1).isSelect = false;
                }
                datas.get(position).isSelect = true;
                notifyDataSetChanged();

                if (callback != null) {
                    callback.onCallBack(position);
                }

            }
        });
    }


    /**
     * Maps unit codes "1" to "4" to the day, week, month and year words. Any other code keeps the
     * day word set as the initial value.
     */
    private String getUnit(String timeUnit) {
        String result = "天";
        switch (timeUnit) {
            case "1":
                result = "天";
                break;
            case "2":
                result = "周";
                break;
            case "3":
                result = "月";
                break;
            case "4":
                result = "年";
                break;
        }
        return result;
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_ad_time, null);
    }


    private class AdTimeViewHolder extends BaseViewHolder {
        TextView tv_time;
        ImageView iv_off;
    }
}
