/*
 * Shows service projects as list rows, each with its price total, category, fee lines, one-key
 * flag and standard marker, and wires up three actions per row. The left button calls
 * updateStatus, which sends the opposite status to the server and, once the server confirms,
 * changes the item in mData and redraws. The right button asks for confirmation and then calls
 * deleteProject, which on success posts MessageEvent(15) on EventBus and leaves the local list as
 * it is. Tapping the detail area opens BuildServiceProjectModelActivity using the public groupId
 * and shopId fields. Both requests share one lazily created WaitDialog.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceProject;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.BuildServiceProjectModelActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManageProjectListAdapter extends BaseQuickAdapter<ServiceProject, BaseViewHolder>
{
    /**
     * Created on the first status or delete request and reused after that, so both requests show
     * and dismiss this same instance.
     */
    private WaitDialog waitDialog;

    /**
     * Read when the detail area is clicked, not when the row is bound, so a value assigned after
     * binding still reaches the Intent; if it is never assigned, the extra is null.
     */
    public String groupId;

    public String shopId;

    public ManageProjectListAdapter(List<ServiceProject> data)
    {
        super(R.layout.recycleritem_project_list, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ServiceProject goodsItem)
    {
        // The boolean is the visible flag, so the standard marker shows only when isStandard
        // equals "1" and is GONE otherwise.
        baseViewHolder.setGone(R.id.iv_is_standard, goodsItem.isStandard.equals("1"));
        baseViewHolder.setText(R.id.tv_service_name, goodsItem.projectName);
        // Both amounts are strings parsed as floats and added, e.g. parts "120.5" plus hours "30"
        // gives 150.5. A non-numeric amount throws NumberFormatException during binding.
        float total = Float.parseFloat(goodsItem.partsAmount) + Float.parseFloat(goodsItem.hourAmount);
        baseViewHolder.setText(R.id.tv_price, "¥" + MyUtils.get2Point(total));
        baseViewHolder.setText(R.id.tv_cate_name, MyUtils.getDoubleColorText("所属分类：", goodsItem.classifyName, "#333333"));
        baseViewHolder.setText(R.id.tv_time_cast, MyUtils.getDoubleColorText("工时费用：", goodsItem.hourAmount, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_pay, MyUtils.getDoubleColorText("配件费用：", goodsItem.partsAmount, "#333333"));
        baseViewHolder.setText(R.id.tv_one_key, MyUtils.getDoubleColorText("一键开单：", goodsItem.isOneKey.equals("1") ? "是" : "否", "#333333"));

        // Status "1" means enabled, so the button offers disabling on a red background; any other
        // value offers enabling.
        if (goodsItem.status.equals("1"))
        {
            baseViewHolder.setBackgroundRes(R.id.tv_left_btn, R.drawable.red_2);
            baseViewHolder.setText(R.id.tv_left_btn, "停用");
        } else
        {
            baseViewHolder.setBackgroundRes(R.id.tv_left_btn, R.drawable.main_color_2);
            baseViewHolder.setText(R.id.tv_left_btn, "启用");
        }

        // The listener passes the holder's layout position at click time, and updateStatus looks
        // the item up in mData at that index. Status "1" sends 0, and anything else sends 1.
        baseViewHolder.getView(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (goodsItem.status.equals("1"))
                {
                    updateStatus(baseViewHolder.getLayoutPosition(), 0);
                } else
                {
                    updateStatus(baseViewHolder.getLayoutPosition(), 1);
                }
            }
        });

        baseViewHolder.getView(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Deletion goes ahead only when the dialog reports action 1; any other action
                // leaves the item alone.
                new Sure2DeleteDialog(mContext, "是否确定删除该服务项目？", new DialogCallback()
                {
                    @Override
                    public void onCallBack(int action, Object... t)
                    {
                        if (action == 1)
                        {
                            deleteProject(baseViewHolder.getLayoutPosition());
                        }
                    }
                }).showDialog();
            }
        });


        baseViewHolder.getView(R.id.ll_2_detail).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The project's serviceProjectId is passed as "id" along with the group and shop
                // ids.
                mContext.startActivity(new Intent(mContext, BuildServiceProjectModelActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("id", goodsItem.serviceProjectId));

            }
        });
    }

    //   status 1 启用 0 停用
    private void updateStatus(final int position, final int status)
    {
        // The dialog is shown before the request and dismissed in both callbacks. The item's
        // serviceProjectId is read from mData at the given position.
        if (waitDialog == null)
        {
            waitDialog = new WaitDialog(mContext);
        }

        waitDialog.show();
        final HashMap<String, String> params = new HashMap<>();

        params.put("serviceProjectId", mData.get(position).serviceProjectId);
        params.put("status", String.valueOf(status));

        NetWorks.Companion.updateServiceProjectStatus(params, new CommonObserver<CommonBean<Object>>()
        {
            @Override
            public void onSuccess(CommonBean<Object> bean)
            {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, bean.getInfo());
                // The local status changes only after the server confirms, so the button's text
                // and color flip on the redraw that follows. On failure the row keeps its old
                // state and only the message is shown.
                mData.get(position).status = String.valueOf(status);
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg)
            {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * Asks the server to delete the item at the given position. This adapter never removes the row
     * itself: success shows the server's info and posts MessageEvent(15) so listeners can reload,
     * and failure only shows the message.
     */
    private void deleteProject(final int position)
    {
        if (waitDialog == null)
        {
            waitDialog = new WaitDialog(mContext);
        }

        waitDialog.show();
        final HashMap<String, String> params = new HashMap<>();

        params.put("serviceProjectId", mData.get(position).serviceProjectId);

        NetWorks.Companion.deleteServiceProject(params, new CommonObserver<CommonBean<Object>>()
        {
            @Override
            public void onSuccess(CommonBean<Object> bean)
            {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, bean.getInfo());

                EventBus.getDefault().post(new MessageEvent(15));
            }

            @Override
            public void onFail(String msg)
            {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, msg);
            }
        });
    }
}
