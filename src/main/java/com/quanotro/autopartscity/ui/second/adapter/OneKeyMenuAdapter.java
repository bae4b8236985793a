/*
 * Shows each ServiceProject's name in a grid cell and reports taps to an optional DialogCallback,
 * identified by row position.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.util.List;

/**
 * @description: 一键菜单适配器
 */
public class OneKeyMenuAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder> {
    /**
     * The owner assigns this after construction. While it is null, taps do nothing.
     */
    public DialogCallback callback;

    public OneKeyMenuAdapter(List<ServiceProject> data) {
        super(R.layout.grid_one_key_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ServiceProject goodsItem) {

        TextView tvName = baseViewHolder.getView(R.id.tv_menu_text);

        tvName.setText(goodsItem.projectName);

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    // The position is read at tap time, not bind time, so it stays current if
                    // items move after binding.
                    callback.onCallBack(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }
}
