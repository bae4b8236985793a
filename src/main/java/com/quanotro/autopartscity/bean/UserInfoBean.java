/*
 * Holds one user's account record as private String fields with plain getters and setters, marked
 * as a greenDAO @Entity so it can be stored and read back. AutoPartsApplication restores the user
 * on start by passing its saved userId to userInfoBeanDao.load, so that value must equal the
 * accountInfoId of the saved row. Every field is a String, numeric-looking ones included, so any
 * arithmetic on them needs parsing first, and a field that was never set stays null.
 */
package com.quanotro.autopartscity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user, as the backend sends it and as greenDAO stores it (one row per accountInfoId).
 */
@Entity
public class UserInfoBean {
    @Id
    private String accountInfoId;
    private String telephone;
    private String companyName;
    private String userhead;
    private String address;
    private String rongToken;
    private String openareaId;
    private String openareaName;
    private String isTodaySign;
    /**
     * cent and balance are kept as text exactly as received; nothing here checks their format.
     */
    private String cent;
    private String balance;
    private String repairCode;
    private String repairText;

    /**
     * The empty constructor lets an instance be made first and then filled through the setters,
     * leaving every field null until it is set.
     */
    public UserInfoBean() {
    }

    /**
     * The parameters follow the field order one to one. Because all of them are String, swapping
     * two still compiles but stores the values in the wrong fields.
     */
    public UserInfoBean(String accountInfoId, String telephone, String companyName, String userhead,
                        String address, String rongToken, String openareaId, String openareaName,
                        String isTodaySign, String cent, String balance, String repairCode, String repairText) {
        this.accountInfoId = accountInfoId;
        this.telephone = telephone;
        this.companyName = companyName;
        this.userhead = userhead;
        this.address = address;
        this.rongToken = rongToken;
        this.openareaId = openareaId;
        this.openareaName = openareaName;
        this.isTodaySign = isTodaySign;
        this.cent = cent;
        this.balance = balance;
        this.repairCode = repairCode;
        this.repairText = repairText;
    }

    public String getAccountInfoId() { return accountInfoId; }
    public void setAccountInfoId(String accountInfoId) { this.accountInfoId = accountInfoId; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getUserhead() { return userhead; }
    public void setUserhead(String userhead) { this.userhead = userhead; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getRongToken() { return rongToken; }
    public void setRongToken(String rongToken) { this.rongToken = rongToken; }
    public String getOpenareaId() { return openareaId; }
    public void setOpenareaId(String openareaId) { this.openareaId = openareaId; }
    public String getOpenareaName() { return openareaName; }
    public void setOpenareaName(String openareaName) { this.openareaName = openareaName; }
    public String getIsTodaySign() { return isTodaySign; }
    public void setIsTodaySign(String isTodaySign) { this.isTodaySign = isTodaySign; }
    public String getCent() { return cent; }
    public void setCent(String cent) { this.cent = cent; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getRepairCode() { return repairCode; }
    public void setRepairCode(String repairCode) { this.repairCode = repairCode; }
    public String getRepairText() { return repairText; }
    public void setRepairText(String repairText) { this.repairText = repairText; }
}
