/*
 * Binds contract records into rows that show the number, review status, service content, price and
 * date, plus pay, refund and PDF buttons. Review status and pay status decide which buttons are
 * shown and how the refund button looks. The click handlers open the payment screen with the whole
 * ContractInfo, open the refund request screen unless one was already filed, or fetch the PDF
 * through PdfUtils and then open PdfActivity with the path it returns.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.ui.second.activity.AgreementSelectPayActivity;
import com.quanotro.autopartscity.ui.second.activity.ApplyBackActivity;
import com.quanotro.autopartscity.ui.second.activity.PdfActivity;
import com.quanotro.autopartscity.ui.second.mvp.domain.ContractInfo;
import com.quanotro.autopartscity.utils2.MyUtils;
import com.quanotro.autopartscity.utils2.PdfUtils;

import java.util.List;

public class MyAgreementAdapter extends BaseQuickAdapter<ContractInfo, BaseViewHolder>
{
    public MyAgreementAdapter(List<ContractInfo> data)
    {
        super(R.layout.recycleritem_my_agreement, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ContractInfo goodsItem)
    {
        holder.setText(R.id.tv_ag_number, "合同编号：" + goodsItem.contractNo);

        // Review status "0" means waiting for the signer's review and "1" means passed; any other
        // value is shown as not passed, in red.
        if (goodsItem.auditStatus.equals("0"))
        {
            holder.setText(R.id.tv_verify_status, "签单人待审核");
            holder.setTextColor(R.id.tv_verify_status, Color.parseColor("#fe4f64"));
        } else if (goodsItem.auditStatus.equals("1"))
        {
            holder.setText(R.id.tv_verify_status, "已通过");
            holder.setTextColor(R.id.tv_verify_status, Color.parseColor("#fe8645"));
        } else
        {
            holder.setText(R.id.tv_verify_status, "审核未通过");
            holder.setTextColor(R.id.tv_verify_status, Color.RED);
        }



        holder.setText(R.id.tv_service_content, "服务内容：" + goodsItem.comboName);

        // 状态， 0 审核中 1 服务中 2 服务未开始 3 服务过期 -1 已作废
        if (goodsItem.status.equals("0"))
        {
            // Every branch of this chain, including the fallback, hides the left button, so only
            // the status label differs between them.
            holder.setText(R.id.tv_agreement_status, "审核中");
            holder.setGone(R.id.tv_left_btn, false);
        } else if (goodsItem.status.equals("1"))
        {
            holder.setText(R.id.tv_agreement_status, "服务中");
            holder.setGone(R.id.tv_left_btn, false);
        } else if (goodsItem.status.equals("2"))
        {
            holder.setText(R.id.tv_agreement_status, "服务未开始");
            holder.setGone(R.id.tv_left_btn, false);
        } else if (goodsItem.status.equals("3"))
        {
            holder.setText(R.id.tv_agreement_status, "服务过期");
            holder.setGone(R.id.tv_left_btn, false);
        } else if (goodsItem.status.equals("-1"))
        {
            holder.setGone(R.id.tv_left_btn, false);
            holder.setText(R.id.tv_agreement_status, "已作废");
        } else
        {
            holder.setGone(R.id.tv_left_btn, false);
        }

        holder.setText(R.id.tv_total_price, "¥" + goodsItem.price);
        holder.setText(R.id.tv_agreement_date, goodsItem.createDate);

        // With the constant first, a null payStatus does not throw; it shows the pay button like
        // any value other than "1".
        if ("1".equals(goodsItem.payStatus))
        {
            holder.setGone(R.id.tv_pay_now, false);
        } else
        {
            holder.setGone(R.id.tv_pay_now, true);
        }


        // The refund button is hidden while review is pending. Once it is shown, it is grey when
        // hadReturn is "1" and has the main color otherwise.
        if (goodsItem.auditStatus.equals("0") )
        {
            //隐藏合同返还按钮
            holder.setGone(R.id.tv_apply_back_money, false);

        } else
        {
            holder.setGone(R.id.tv_apply_back_money, true);
            if ("1".equals(goodsItem.hadReturn))
            {
                holder.setBackgroundRes(R.id.tv_apply_back_money, R.drawable.grey_ccc_3dp);
            } else
            {
                holder.setBackgroundRes(R.id.tv_apply_back_money, R.drawable.main_color_2);
            }
        }

        holder.getView(R.id.tv_apply_back_money).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click checks hadReturn again, so a grey button only shows a toast instead of
                // opening ApplyBackActivity.
                if ("1".equals(goodsItem.hadReturn))
                {
                    MyUtils.showToast(mContext, "已经提交过返还申请");
                } else
                {
                    mContext.startActivity(new Intent(mContext, ApplyBackActivity.class)
                            .putExtra("id", goodsItem.systemContractId));
                }
            }
        });
        holder.getView(R.id.tv_pay_now).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The whole ContractInfo goes in as the "data" extra, so the payment screen reads
                // the contract from the Intent and not from this list.
                mContext.startActivity(new Intent(mContext, AgreementSelectPayActivity.class)
                        .putExtra("data", goodsItem));
            }
        });
        holder.getView(R.id.tv_watch_pdf).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mContext is cast to Activity, so this adapter must be used with an Activity
                // context. The title is the contract id followed by 合同.
                PdfUtils.viewPdf((Activity) mContext, goodsItem.systemContractId + "合同", goodsItem.pdf, new DialogCallback()
                {
                    @Override
                    public void onCallBack(int action, Object... t)
                    {
                        // The callback's first argument is taken as a String path; the action code
                        // is ignored.
                        String path = (String) t[0];
                        mContext.startActivity(new Intent(mContext, PdfActivity.class)
                        .putExtra("path", path));
                    }
                });
            }
        });
    }
}
