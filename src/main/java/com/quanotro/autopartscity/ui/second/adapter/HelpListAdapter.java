/*
 * Shows help articles with the same row layout and group-heading rule as the help centre. A tap
 * opens the detail screen for one article, identified only by its id.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.activity.HelpDetailActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.HelpArticle;

import java.util.List;

public class HelpListAdapter extends BaseQuickAdapter<HelpArticle, BaseViewHolder> {

    public HelpListAdapter(List<HelpArticle> goodsItems) {
        super(R.layout.recycleritem_help_center, goodsItems);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final HelpArticle goodsItem) {
        // The tag is shown only on an article flagged as first in its group. The else branch hides
        // it again on rows that are reused.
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
                // Only the article id is passed here, under the "id" key. Title and flag are not
                // sent on this path.
                mContext.startActivity(new Intent(mContext, HelpDetailActivity.class)
                        .putExtra("id", goodsItem.helpId));
            }
        });
    }


}
