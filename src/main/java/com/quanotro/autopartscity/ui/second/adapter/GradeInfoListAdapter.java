/*
 * Shows each record as a key/value pair on one row.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;

import java.util.List;

public class GradeInfoListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public GradeInfoListAdapter(List<RecordBean> goodsItems) {
        super(R.layout.recycleritem_grade_info, goodsItems);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, RecordBean goodsItem) {
        // A full-width colon is appended to the key, so a key "Name" is shown as "Name：".
        baseViewHolder.setText(R.id.tv_info_key,goodsItem.key+"：");
        baseViewHolder.setText(R.id.tv_info_value,goodsItem.value);
    }


}
