/*
 * Binds one card-usage record per row: description, creation date, title, and the number of uses.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;

import java.util.List;

public class VIPCardCastRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    public VIPCardCastRecordAdapter(List<RecordBean> data) {
        super(R.layout.recycleritem_vip_card_cast_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean goodsItem) {
        helper.setText(R.id.id_record_reason, goodsItem.desp);
        helper.setText(R.id.id_record_date, goodsItem.createDate);
        helper.setText(R.id.id_chepaihao, goodsItem.title);
        // The count is joined to the unit "次", so times 3 shows "3次".
        helper.setText(R.id.tv_use_count,goodsItem.times+"次");
    }
}
