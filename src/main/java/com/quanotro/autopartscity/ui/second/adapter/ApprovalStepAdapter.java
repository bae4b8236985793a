/*
 * Binds each approval-flow node to one row of a vertical step list, showing the operator's name
 * and action time plus a label, label colour and marker icon chosen from the node's state. For the
 * current node, status alone picks the look. For the others, level 0 marks the applicant's own
 * submission and higher levels fall back to status. The first row hides its top connector line so
 * the chain starts at the first step.
 */
package com.quanotro.autopartscity.ui.second.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotro.autopartscity.R;
import com.quanotro.autopartscity.ui.second.mvp.domain.ApprovalNode;

import java.util.List;

public class ApprovalStepAdapter extends BaseQuickAdapter<ApprovalNode, BaseViewHolder> {

    public ApprovalStepAdapter(List<ApprovalNode> data) {
        super(R.layout.recycleritem_approval_step, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ApprovalNode employee) {
        baseViewHolder.setText(R.id.tv_operator_name, employee.employeeName);
        baseViewHolder.setText(R.id.tv_do_time, employee.doTime);

        ImageView view = baseViewHolder.getView(R.id.iv_mark);


        // The current node uses only status: 0 shows the in-approval label in orange with the
        // main-colour dot, 1 approved in green and 2 rejected in red, both with the same finished
        // icon.
        if (employee.isCurrent){
            if (employee.status == 0){
                baseViewHolder.setText(R.id.tv_do_name,"审批中");
                baseViewHolder.setTextColor(R.id.tv_do_name, Color.parseColor("#ffb42e"));
                view.setImageResource(R.drawable.main_color_oval);
            }else if (employee.status == 1){
                baseViewHolder.setText(R.id.tv_do_name,"已同意");
                baseViewHolder.setTextColor(R.id.tv_do_name, Color.GREEN);
                view.setImageResource(R.mipmap.ico_153);
            }else if (employee.status == 2){
                baseViewHolder.setText(R.id.tv_do_name,"已拒绝");
                baseViewHolder.setTextColor(R.id.tv_do_name, Color.RED);
                view.setImageResource(R.mipmap.ico_153);
            }
        }else {
            // Level 0 is the step where the request was raised, so it always reads as submitted in
            // grey with the finished icon, whatever its status.
            if (employee.level == 0){
                baseViewHolder.setText(R.id.tv_do_name,"发起申请");
                baseViewHolder.setTextColor(R.id.tv_do_name, Color.parseColor("#888888"));
                view.setImageResource(R.mipmap.ico_153);
            }else {
                if (employee.status == 0){
                    // A pending node flagged noApproval gets a hollow outlined dot and an empty
                    // label, unlike an ordinary pending node, which shows the orange in-approval
                    // label.
                    if (employee.noApproval){
                        view.setImageResource(R.drawable.cccc_oval_line);
                        baseViewHolder.setText(R.id.tv_do_name,"");
                    } else {
                        baseViewHolder.setText(R.id.tv_do_name,"审批中");
                        view.setImageResource(R.drawable.main_color_oval);
                        baseViewHolder.setTextColor(R.id.tv_do_name, Color.parseColor("#ffb42e"));

                    }
                }else if (employee.status == 1){
                    view.setImageResource(R.mipmap.ico_153);
                    baseViewHolder.setText(R.id.tv_do_name,"已同意");
                    baseViewHolder.setTextColor(R.id.tv_do_name, Color.GREEN);

                }else if (employee.status == 2){
                    view.setImageResource(R.mipmap.ico_153);
                    baseViewHolder.setText(R.id.tv_do_name,"已拒绝");
                    baseViewHolder.setTextColor(R.id.tv_do_name, Color.RED);

                }
            }
        }

        // BaseQuickAdapter's setGone(id, visible) shows the view when the flag is true, so only
        // layout position 0 hides the connector above its marker and every later row shows it.
        if (baseViewHolder.getLayoutPosition() == 0){
            baseViewHolder.setGone(R.id.ll_top_line,false);
        }else {
            baseViewHolder.setGone(R.id.ll_top_line,true);
        }
    }


}
