/*
 * Lists the user's bank cards, each showing its review state, bank name and card number on one of
 * four rotating backgrounds. Tapping a card opens AddBankCardActivity with that card and the
 * cashier flag. The delete icon asks for confirmation, then sends a delete request. Only after the
 * server confirms does the row leave the list. The cashier flag, fixed at construction, is shared
 * by the edit screen and the delete request.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.bean.AccountItem;
import com.quanotro.autopartscity.bean.CommonBean;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog;
import com.quanotro.autopartscity.mvp.model.CommonObserver;
import com.quanotro.autopartscity.mvp.model.NetWorks;
import com.quanotro.autopartscity.ui.second.activity.AddBankCardActivity;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.SpUtils;

import java.util.HashMap;
import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<AccountItem, BaseViewHolder> {

    /**
     * Background drawables cycled by row position in convert.
     */
    private int[] bgs = new int[]{R.drawable.bankbg_top_round_1, R.drawable.bankbg_top_round_2, R.drawable.bankbg_top_round_3,
            R.drawable.bankbg_top_round_4};
    /**
     * Chooses the cashier variant of the delete call, which also adds the stored group and shop
     * ids, and is passed on to the edit screen.
     */
    private boolean cashier;

    public BankCardAdapter(List<AccountItem> data, boolean cashier) {
        super(R.layout.recycleritem_bank_card, data);
        this.cashier = cashier;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AccountItem goodsItem) {
        TextView view = baseViewHolder.getView(R.id.tv_zfb_account);
        TextView tv_verify_status = baseViewHolder.getView(R.id.tv_verify_status);

        // Status "1" is shown as review passed in green, "0" as under review in orange, and any
        // other value as review failed in red.
        if (goodsItem.status.equals("1")) {
            tv_verify_status.setTextColor(Color.parseColor("#00cc66"));
            tv_verify_status.setText("审核成功");
        } else if (goodsItem.status.equals("0")) {
            tv_verify_status.setTextColor(Color.parseColor("#ff9900"));
            tv_verify_status.setText("审核中...");
        } else {
            tv_verify_status.setTextColor(Color.parseColor("#ff0000"));
            tv_verify_status.setText("审核失败");
        }

        view.setText(goodsItem.bankName + "\n" + goodsItem.cardNo);

        // Position modulo 4 indexes the four backgrounds, e.g. row 5 gets bgs[1], so neighbouring
        // cards always differ.
        baseViewHolder.getView(R.id.tv_zfb_account).setBackgroundResource(bgs[baseViewHolder.getLayoutPosition() % 4]);

        baseViewHolder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, AddBankCardActivity.class)
                        .putExtra("item", goodsItem)
                        .putExtra("cashier", cashier));
            }
        });

        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Sure2DeleteDialog(mContext, "是否删除该银行卡？", new DialogCallback() {
                    @Override
                    public void onCallBack(int position, Object... object) {
                        // Only callback value 1, the confirming choice, deletes; the row position
                        // is read when the user confirms, not when the row was bound.
                        if (position == 1)
                            delete(baseViewHolder.getLayoutPosition());
                    }
                }).showDialog();

            }
        });
    }

    /**
     * Looks up the card id at the given index in the adapter's data, adds the group and shop ids
     * from shared preferences when in cashier mode (empty string if unset), and removes that same
     * index from the list only on success; on failure the list stays as is and the message is
     * toasted.
     */
    private void delete(int layoutPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bankCardId", mData.get(layoutPosition).bankCardId);
        if (cashier) {
            map.put("groupId", SpUtils.getString(AutoPartsApplication.instance, "groupId", ""));
            map.put("shopId", SpUtils.getString(AutoPartsApplication.instance, "shopId", ""));
        }
        NetWorks.Companion.deleteBankCard(map, cashier, new CommonObserver<CommonBean<Object>>() {
            @Override
            public void onSuccess(CommonBean<Object> bean) {
                MyUtils.showToast(mContext, bean.getInfo());
                remove(layoutPosition);
            }

            @Override
            public void onFail(String msg) {
                MyUtils.showToast(mContext, msg);
            }
        });
    }
}
