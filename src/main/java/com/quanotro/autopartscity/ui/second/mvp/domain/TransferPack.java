/*
 * Transfer record with id, status, amount, times, an offline pay value and a remark, all strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class TransferPack {
    public String transferId;
    public String status;
    public String amount;
    public String receiptTime;
    public String returnTime;
    public String offlinePay;
    public String transferTime;
    public String remark;
}
