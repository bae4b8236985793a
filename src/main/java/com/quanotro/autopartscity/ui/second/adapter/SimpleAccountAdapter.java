/*
 * Shows saved payout accounts as a single-choice list, with the choice stored in each
 * AccountItem's isSelect flag. Tapping a row clears the flag on every item in mData, sets it on
 * the tapped row, and calls notifyDataSetChanged so convert runs again and recolours every row.
 * getSelectItem then reads the choice back as a list index.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.bean.AccountItem;

import java.util.List;

public class SimpleAccountAdapter extends BaseQuickAdapter<AccountItem, BaseViewHolder> {

    public SimpleAccountAdapter(List<AccountItem> data) {
        super(R.layout.recycleritem_simple_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountItem goodsItem) {
        TextView tv_account_text = helper.getView(R.id.tv_account_text);
        // The selected row gets dark text and all other rows get grey. Both branches set the
        // colour because a recycled view keeps the previous row's colour.
        if (goodsItem.isSelect) {
            tv_account_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
        }else{
            tv_account_text.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
        // An empty or null alipayAccountId means the item is a bank card, shown as bank name with
        // card number, e.g. "BankName(1234)". Otherwise the row shows the real name with the
        // Alipay account.
        if (TextUtils.isEmpty(goodsItem.alipayAccountId)){
            tv_account_text.setText(goodsItem.bankName + "(" + goodsItem.cardNo + ")");
        }else{
            tv_account_text.setText(goodsItem.realName + "(" + goodsItem.alipayAccount + ")");
        }

        tv_account_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time through getLayoutPosition, so the row's
                // current place is used. Tapping the row that is already selected returns early
                // and skips a full refresh.
                if (mData.get(helper.getLayoutPosition()).isSelect){
                    return;
                }
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = false;
                }
                mData.get(helper.getLayoutPosition()).isSelect = true;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Scans from the top and returns the index of the first selected item. It returns -1 when no
     * item is selected or the list is empty.
     */
    public int getSelectItem() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect) {
                return i;
            }
        }
        return -1;
    }
}
