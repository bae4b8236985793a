/*
 * Serializable data holder for an account record that carries Alipay account details with their
 * verification status, bank card fields and three ID card strings, all public.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class AccountItem implements Serializable {


    /**
     * alipayAccount : 1231231231
     * status : NOTVERIFIED
     * realName : 真实姓名
     * reason :
     */

    public String alipayAccount;
    public String status;
    public String realName;
    public String reason;
    public String alipayAccountId;


    public String bankCardId;
    public String bankName;
    public String bankCard;
    public String cardNo;
    public String bankArea;

    public String IDCard1;
    public String IDCard2;
    public String IDCard3;

    /**
     * Starts false and is not among the sample keys above, so it holds client-side state only.
     */
    public boolean isSelect;
}
