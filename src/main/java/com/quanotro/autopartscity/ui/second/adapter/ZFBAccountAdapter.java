/*
 * Shows each Alipay account entry with its holder name, account and review status, and lets the
 * user open the entry for editing or delete it. The cashier flag, fixed at construction, is passed
 * on to the edit screen. It also decides which delete endpoint is called and whether groupId and
 * shopId from preferences are added to the request.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.AddZFBAccountActivity;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

public class ZFBAccountAdapter extends BaseQuickAdapter<AccountItem, BaseViewHolder> {
    private boolean cashier;


    public ZFBAccountAdapter(List<AccountItem> list, boolean cashier) {
        super(R.layout.recycleritem_zfb_account, list);
        this.cashier = cashier;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AccountItem accountItem) {
        TextView account = baseViewHolder.getView(R.id.tv_zfb_account);
        account.setText(accountItem.realName + "（" + accountItem.alipayAccount + "）");
        TextView verifyStatus = baseViewHolder.getView(R.id.tv_verify_status);
        // status must be non-null; "1" shows green approved text, "0" orange pending text, and any
        // other value falls to the red failed text.
        if (accountItem.status.equals("1")) {
            verifyStatus.setTextColor(Color.parseColor("#00cc66"));
            verifyStatus.setText("审核成功");
        } else if (accountItem.status.equals("0")) {
            verifyStatus.setTextColor(Color.parseColor("#ff9900"));
            verifyStatus.setText("审核中...");
        } else {
            verifyStatus.setTextColor(Color.parseColor("#ff0000"));
            verifyStatus.setText("审核失败");
        }
        // The whole item goes into the intent as an extra, so AccountItem travels through one of
        // Intent's Serializable or Parcelable overloads.
        baseViewHolder.getView(R.id.rl_content).setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, AddZFBAccountActivity.class).putExtra("item", accountItem).putExtra("cashier", cashier));
        });
        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(v -> {
            new Sure2DeleteDialog(mContext, "是否删除该支付宝账号？", (type, objs) -> {
                // The position is read when the user confirms, not when the row was bound, so it
                // reflects any moves since binding; it must not be NO_POSITION (-1), or mData.get
                // throws.
                if (type == 1) delete(baseViewHolder.getLayoutPosition());
            }).showDialog();
        });
    }

    private void delete(int layoutPosition) {
        HashMap<String, String> map = new HashMap<>();
        // Keeping the item reference lets the success handlers find it again by indexOf even if
        // rows shifted while the request was pending.
        AccountItem item = mData.get(layoutPosition);
        map.put("alipayAccountId", item.alipayAccountId);
        // Cashier accounts are deleted through their own endpoint and also need groupId and
        // shopId, which are an empty string when not stored.
        if (cashier) {
            map.put("groupId", SpUtils.getString(AutoPartsApplication.instance, "groupId", ""));
            map.put("shopId", SpUtils.getString(AutoPartsApplication.instance, "shopId", ""));
            NetWorks.Companion.deleteZFBCashier(map, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(@NotNull CommonBean<Object> it) {
                    MyUtils.showToast(mContext, it.getInfo());
                    // The row is removed only after the server confirms, at the item's current
                    // index.
                    int index = mData.indexOf(item);
                    // indexOf returns -1 when the item is no longer in the list, and then nothing
                    // is removed.
                    if (index >= 0) remove(index);
                }

                @Override
                public void onFail(@NotNull String message) {
                    MyUtils.showToast(mContext, message);
                }
            });
        } else {
            // Deleting an account when cashier is false sends only alipayAccountId.
            NetWorks.Companion.deleteZFBAmount(map, new CommonObserver<CommonBean<Object>>() {
                @Override
                public void onSuccess(@NotNull CommonBean<Object> it) {
                    MyUtils.showToast(mContext, it.getInfo());
                    int index = mData.indexOf(item);
                    if (index >= 0) remove(index);
                }

                @Override
                public void onFail(@NotNull String message) {
                    MyUtils.showToast(mContext, message);
                }
            });
        }
    }
}
