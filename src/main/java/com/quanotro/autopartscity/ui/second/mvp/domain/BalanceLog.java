/*
 * Stores one account balance log entry in private fields, read and written only through paired
 * getters and setters. Amount and balance are strings holding cents, as the field notes say, so
 * callers must parse them before doing any arithmetic. Type is the only int field, so an unset
 * value reads as 0, which matches neither the income nor the expense code.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * 用户流水
 */
public class BalanceLog {
    private String balanceLogId;  //: "", // 流水id
    private String groupId; // : "", // 集团id
    private String accountId; // : "", // 账户id
    private int    type; // : 1, // 类型 1：支入，2：支出
    private String busId; // : "", // 关联id(订单id、提现id)
    private String amount; // : "", // 变动金额(分)
    private String balance; // 变动后账户余额(分)
    private String title; // : "", // 标题
    private String des; // : "", // 说明
    private String createDate; // : "", // 创建时间


    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setBalanceLogId(String balanceLogId) {
        this.balanceLogId = balanceLogId;
    }

    public String getBalanceLogId() {
        return balanceLogId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Stores any int without a range check, including codes other than 1 or 2.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getBusId() {
        return busId;
    }

    /**
     * Stores the cents string as given; nothing here parses or validates it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
