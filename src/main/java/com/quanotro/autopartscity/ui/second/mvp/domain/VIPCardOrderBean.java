/*
 * Membership card order record with shop and group ids, buyer contact, amount, handling employee
 * and time, and the sales employee with the sales amount and owner contact.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class VIPCardOrderBean {
    public String shopId;
    public String groupId;
    public String cardOrderId;
    public String amount;
    public String name;
    public String mobile;
    public String remark;
    public String doTime;
    public String employeeName;
    public String shopName;

    public String salesEmployeeId;
    public String salesEmployeeName;
    public String salesAmount;
    public String ownerName;
    public String ownerMobile;
}
