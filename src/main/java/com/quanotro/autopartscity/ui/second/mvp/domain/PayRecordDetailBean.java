/*
 * Payment record detail with payer, payee, amounts, discount and remarks. creditorSettleList holds
 * SimpleOrder entries, and each one carries a work order number with its settled amount.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class PayRecordDetailBean {
    public String settleLogId;
    public String payTime;
    public String payWay;
    public String otherWay;
    public String amount;
    public String discountAmount;
    public String companyName;
    public String payeeEmployeeName;
    public String phone;
    public String linkman;
    public String remark;
    public String createDate;
    public String payType;
    public String settledAmount;
    public List<SimpleOrder> creditorSettleList;
}
