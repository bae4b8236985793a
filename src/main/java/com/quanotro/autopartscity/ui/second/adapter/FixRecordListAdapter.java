/*
 * For each repair record, fills the ListView inside the row with that record's project list. The
 * nested list is shown through FixProjectItemListAdapter.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.RecordBean;

import java.util.List;

public class FixRecordListAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public FixRecordListAdapter(List<RecordBean> goodsItems) {
        super(R.layout.recycleritem_fix_record_list, goodsItems);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, RecordBean goodsItem) {
        ListView lv_project_item=baseViewHolder.getView(R.id.lv_project_item);
        // A new inner adapter is built on every bind, so a recycled row always shows the list of
        // the record now bound to it. The record's fixProjectBeanList is passed in as it stands.
        FixProjectItemListAdapter fixProjectItemListAdapter=new FixProjectItemListAdapter(mContext,goodsItem.fixProjectBeanList);
        lv_project_item.setAdapter(fixProjectItemListAdapter);

    }


}
