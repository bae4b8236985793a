/*
 * Accordion list of project categories, each able to expand into a nested list of child types.
 * Opening a header closes every other header and reports (-1, header position) through callback.
 * Tapping an open header just closes it. Tapping a child reports (header position, child
 * position). The open state is the isOpen flag kept on each bean.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ProjectType;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.util.List;

public class ProjectTypeSelectAdapter extends BaseQuickAdapter<ProjectType, BaseViewHolder> {

    /**
     * Receives two positions. A first value of -1 means a header was expanded and the second is
     * its position. Otherwise the values are the header and child positions.
     */
    public DialogCallback callback ;

    public ProjectTypeSelectAdapter(List<ProjectType>list){
        super(R.layout.recycleritem_project_type_select,list);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ProjectType goodsItem) {

        baseViewHolder.setText(R.id.tv_type_name,goodsItem.classifyName);

        RecyclerView rvChildList = (RecyclerView) baseViewHolder.getView(R.id.rv_child_list);


        // An open row hides its bottom divider, shows the ico_53 arrow and displays childTypeList.
        // A new layout manager and ChildTypeSelectAdapter are created on every bind of an open
        // row.
        if(goodsItem.isOpen){
            baseViewHolder.setGone(R.id.v_bottom_line,false);

            rvChildList.setVisibility(View.VISIBLE);
            baseViewHolder.setImageResource(R.id.iv_arrow,R.mipmap.ico_53);

            rvChildList.setLayoutManager(new LinearLayoutManager(mContext));
            ChildTypeSelectAdapter adapter = new ChildTypeSelectAdapter(goodsItem.childTypeList);
            rvChildList.setAdapter(adapter);
            // The header position is read from the holder at click time, so it matches the row's
            // current place. The callback is checked for null before use.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(callback!=null){
                        callback.onCallBack(baseViewHolder.getLayoutPosition(),position);
                    }

                }
            });
        }else{
            // A closed row shows its divider and the ico_51 arrow, and hides the child list.
            baseViewHolder.setGone(R.id.v_bottom_line,true);

            rvChildList.setVisibility(View.GONE);
            baseViewHolder.setImageResource(R.id.iv_arrow,R.mipmap.ico_51);
        }



        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapsing an open header reports nothing through callback.
                if(goodsItem.isOpen){
                    goodsItem.isOpen = false;
                }else{
                    // Every header is closed before the tapped one opens, so at most one is open
                    // at a time.
                    for(int i=0;i<mData.size();i++){
                        mData.get(i).isOpen = false;
                    }
                    goodsItem.isOpen = true;

                    // -1 in the first argument tells the listener this is an expand event rather
                    // than a child pick.
                    callback.onCallBack(-1,baseViewHolder.getLayoutPosition());
                }

                // The whole list is redrawn so the previously open header collapses as well.
                notifyDataSetChanged();

            }
        });



    }
}
