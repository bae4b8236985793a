/*
 * Approval record that pairs a list of ApprovalNode steps with side-by-side purchase, in, out and
 * stocktaking bill numbers and amounts.
 */
package com.quanotro.autopartscity.bean;

import com.quanotro.autopartscity.ui.second.mvp.domain.ApprovalNode;

import java.util.List;

public class ApprovalBean {

    public List<ApprovalNode> approvalNode;
    public String busId;
    /**
     * currentLevel and status are ints, so they read 0 when absent, while the String fields stay
     * null.
     */
    public int currentLevel;
    public String doTime;
    public String initiatorName;
    public String operatorName;

    public String type;
    public String typeName;

    public String remark;

    public int status;


    public String approvalId;


    public String purchaseBillNo;
    public String purchaseAmount;


    public String inBillNo;
    public String inAmount;

    public String outBillNo;
    public String outAmount;

    public String stocktakingBillNo;
    public String stockQuantity;



}
