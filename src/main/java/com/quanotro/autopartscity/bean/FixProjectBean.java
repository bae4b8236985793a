/*
 * Serializable line item that holds a project name, price and amount, the assigned employee,
 * several amount breakdowns, a pay type and a shop name, all as public strings.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class FixProjectBean implements Serializable{


    /**
     * amount : 100
     * projectName : 保养技师服务费
     * name : 保养技师服务费
     * price : 100
     */

    public String amount;
    public String projectName;
    /**
     * The sample gives name and projectName the same text, but they are independent fields, and
     * setting one never updates the other.
     */
    public String name;
    public String price;

    /**
     * employeeId : 1234567890
     */

    public String employeeId;
    public String employeeName;


    /**
     * partsSaleAmount : 100.00
     * serviceWorkAmount : 100.00
     */

    public String partsSaleAmount;
    public String serviceWorkAmount;


    /**
     * serviceAmount : 100.00
     * totalAmount : 200.00
     */

    public String serviceAmount;
    public String totalAmount;

    public String payType;
    public String shopName;
    public String serviceSaleAmount;
    public String valueCardSaleAmount;
    public String clubCardAmount;

}
