/*
 * Lists service parts with an enable/disable button, a delete button and a tap-through to
 * BuildProjectPartsActivity. Status changes and deletes go to the server through NetWorks, and a
 * lazily created WaitDialog is shown during each request. A successful status change updates the
 * item in mData and redraws the list. A successful delete posts MessageEvent(15) on the default
 * EventBus and leaves mData unchanged. The caller sets groupId and shopId, which are passed on
 * when a row is opened.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.bean.ServiceParts;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.dialog.WaitDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.BuildProjectPartsActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.MessageEvent;
import com.quanotro.autopartscity.utils2.MyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagePartsListAdapter extends BaseQuickAdapter<ServiceParts, BaseViewHolder> {
    public ManagePartsListAdapter(List<ServiceParts> data) {
        super(R.layout.recycleritem_project_list, data);
    }

    /**
     * Set from outside the adapter; their values at tap time become the groupId and shopId extras
     * of the detail screen.
     */
    public String groupId, shopId;
    private WaitDialog waitDialog;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ServiceParts goodsItem) {
        // setGone shows the standard badge only when isStandard is exactly "1" and hides it for
        // any other value.
        baseViewHolder.setGone(R.id.iv_is_standard, goodsItem.isStandard.equals("1"));
        baseViewHolder.setText(R.id.tv_service_name, goodsItem.partsName);
        baseViewHolder.setText(R.id.tv_price, "¥" + goodsItem.price);
        baseViewHolder.setText(R.id.tv_cate_name, MyUtils.getDoubleColorText("OEM码：", goodsItem.oem, "#333333"));
        baseViewHolder.setText(R.id.tv_time_cast, MyUtils.getDoubleColorText("品牌：", goodsItem.brand, "#333333"));
        baseViewHolder.setText(R.id.tv_parts_pay, MyUtils.getDoubleColorText("规格：", goodsItem.model, "#333333"));
        baseViewHolder.setText(R.id.tv_one_key, MyUtils.getDoubleColorText("成本：", "¥" + goodsItem.cost, "#333333"));
        // Status "1" gives the red 停用 button and any other value the main-colour 启用 button, so the
        // label names the action a tap will perform.
        if (goodsItem.status.equals("1")) {
            baseViewHolder.setBackgroundRes(R.id.tv_left_btn, R.drawable.red_2);
            baseViewHolder.setText(R.id.tv_left_btn, "停用");
        } else {
            baseViewHolder.setBackgroundRes(R.id.tv_left_btn, R.drawable.main_color_2);
            baseViewHolder.setText(R.id.tv_left_btn, "启用");
        }
        baseViewHolder.getView(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request sends the opposite status: an item at "1" is sent 0, and any other
                // value is sent 1. The position is read with getLayoutPosition at click time so it
                // matches the row's current place in the list.
                if (goodsItem.status.equals("1")) {
                    //停用
                    updateStatus(baseViewHolder.getLayoutPosition(), 0);
                } else {
                    updateStatus(baseViewHolder.getLayoutPosition(), 1);
                }
            }
        });
        baseViewHolder.getView(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Sure2DeleteDialog(mContext, "是否确定删除该配件？", new DialogCallback() {
                    @Override
                    public void onCallBack(int action, Object... params) {
                        if (action == 1) {
                            // Only action 1 from the confirmation dialog starts the delete
                            // request.
                            deleteProject(baseViewHolder.getLayoutPosition());
                        }
                    }
                }).showDialog();
            }
        });
        baseViewHolder.getView(R.id.ll_2_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, BuildProjectPartsActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("shopId", shopId)
                        .putExtra("partsId", goodsItem.partsId));
            }
        });

    }

    //1 启用 0停用
    private void updateStatus(final int layoutPosition, final int type) {
        // The dialog is created on first use and then reused by both updateStatus and
        // deleteProject.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(mContext);
        }
        waitDialog.show();

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("partsId", mData.get(layoutPosition).partsId);
        stringStringHashMap.put("status", String.valueOf(type));
        NetWorks.Companion.updatePartStatus(stringStringHashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, bean.getInfo());
                // layoutPosition was captured when the request started, so this writes to
                // whichever item sits at that index when the response arrives.
                mData.get(layoutPosition).status = String.valueOf(type);
                ManagePartsListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * 删除配件
     */
    private void deleteProject(final int layoutPosition) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(mContext);
        }
        waitDialog.show();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("partsId", mData.get(layoutPosition).partsId);
        NetWorks.Companion.deletePart(stringStringHashMap, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, bean.getInfo());
                // No item is removed here; the list refreshes only through a handler of this
                // event.
                EventBus.getDefault().post(new MessageEvent(15));
            }

            @Override
            public void onFail(String msg) {
                waitDialog.dismiss();
                MyUtils.showToast(mContext, msg);
            }
        });
    }
}
