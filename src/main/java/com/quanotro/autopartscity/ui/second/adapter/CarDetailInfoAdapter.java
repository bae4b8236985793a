/*
 * Renders a car's details as plain key/value rows, one RecordBean per row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;

import java.util.List;

public class CarDetailInfoAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {


    public CarDetailInfoAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_car_detail_info, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecordBean map) {
        baseViewHolder.setText(R.id.tv_key, map.key);

        baseViewHolder.setText(R.id.tv_value, map.value);
    }
}
