package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * A withdrawal shown in a purse record: status 0 in progress, 2 failed; type 1 Alipay, 2/4 WeChat, 3 bank card.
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
