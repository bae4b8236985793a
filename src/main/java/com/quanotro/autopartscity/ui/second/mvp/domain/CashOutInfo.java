package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * A withdrawal behind a purse record. status 0 processing, 1 done, 2 failed; type 1 Alipay,
 * 2 and 4 WeChat, 3 bank card. Amounts are yuan as text.
 */
public class CashOutInfo {
    private int status;
    private int type;
    private String alipayAccount;
    private String nickName;
    private String cardNo;
    private String bankName;
    public String reason;
    public String amount;
    public String realAmount;
    public String serviceCharge;

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }
}
