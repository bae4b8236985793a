/*
 * Help-centre list in which the first article of each group carries a visible tag heading above
 * its title. Tapping a title opens the article list for that entry, passing the title, id and flag
 * as extras.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.activity.HelpTitleListActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle;

import java.util.List;

public class HelpCenterAdapter extends BaseQuickAdapter<HelpArticle, BaseViewHolder> {

    public HelpCenterAdapter(List<HelpArticle> goodsItems) {
        super(R.layout.recycleritem_help_center, goodsItems);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HelpArticle goodsItem) {
        // setGone with true makes the tag visible and with false hides it. Both branches set it
        // because RecyclerView rows are reused, and a reused row could otherwise keep a heading
        // from another item.
        if (goodsItem.isFirst) {
            baseViewHolder.setGone(R.id.tv_tag_layout, true);
            baseViewHolder.setText(R.id.tv_tag_layout, goodsItem.tag);
        } else {
            baseViewHolder.setGone(R.id.tv_tag_layout, false);
        }

        baseViewHolder.setText(R.id.tv_help_title, goodsItem.title);

        baseViewHolder.getView(R.id.ll_help_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsItem is final so the listener captures the article bound at this moment.
                // The extra keys "title", "id" and "flag" must match the keys that
                // HelpTitleListActivity reads.
                mContext.startActivity(new Intent(mContext, HelpTitleListActivity.class)
                        .putExtra("title", goodsItem.title)
                        .putExtra("id", goodsItem.helpId)
                        .putExtra("flag", goodsItem.flag));
            }
        });

    }


}
