/*
 * Detail for one purse record: a balance log plus optional cash-out, order, work order and
 * transfer sections. Four sections are private and reached through accessors, while transfer is a
 * public field. Any section left unset reads as null, so callers check each one before use.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class PurseRecordDetailBean {
    //1充值，2短信，3工单资金
    private BalanceLog   balanceLog;
    private CashOutInfo  cashOutInfo;
    private OrderInfo    orderInfo;
    private WorkOrderInfo workOrderInfo;

    /**
     * Public field with no accessor, unlike the four private sections.
     */
    public TransFerLog transfer;

    /**
     * Setters store the given reference directly and accept null.
     */
    public void setBalanceLog(BalanceLog balanceLog) {
        this.balanceLog = balanceLog;
    }

    public BalanceLog getBalanceLog() {
        return balanceLog;
    }

    public void setCashOutInfo(CashOutInfo cashOutInfo) {
        this.cashOutInfo = cashOutInfo;
    }

    public CashOutInfo getCashOutInfo() {
        return cashOutInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setWorkOrderInfo(WorkOrderInfo workOrderInfo) {
        this.workOrderInfo = workOrderInfo;
    }

    public WorkOrderInfo getWorkOrderInfo() {
        return workOrderInfo;
    }
}
