/*
 * Order detail with public product, receiver, address, logistics, status and creation fields. Two
 * private work order identifiers sit alongside them and are reached only through getters and
 * setters. All values are strings, and unset ones read as null.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class WorkOrderInfo {
    public String productName;
    public String receiverName;
    public String receiverPhone;
    public String addressInfo;
    public String addressArea;
    public String productImage;
    public String logisticsNo;
    public String remark;
    public String logisticsName;
    public String orderNo;
    public String orderStatus;
    public String createDate;
    public String needCents;
    
    
    /**
     * These two fields are private, unlike those above, so code must go through the accessors
     * below.
     */
    private String workOrderId;
    private String workOrderNo;
    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }
    public String getWorkOrderId() {
        return workOrderId;
    }
    
    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }
    public String getWorkOrderNo() {
        return workOrderNo;
    }

}
