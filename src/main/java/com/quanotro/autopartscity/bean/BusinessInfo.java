/*
 * Serializable trading partner record that holds company and supplier identity, contact fields,
 * and remaining, unsettled and credit amounts, all as strings.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class BusinessInfo implements Serializable {


    public String creditorCompanyId;
    public String companyName;

    /**
     * remark : 没有备注
     * supplierId : 4028bb87645e0ece01645e1205220000
     * supplierName : abc汽配商
     */

    public String linkman;
    public String phone;
    public String remark;
    public String supplierId;
    public String supplierName;


    /**
     * remainAmount : 60000.00
     * noSettleAmount : 0.00
     */

    public String remainAmount;
    public String noSettleAmount;


    /**
     * creditAmount : 60000.00
     */

    public String creditAomunt;
    /**
     * Separate from creditAomunt above; the two fields share no value, so reading one never
     * returns the other.
     */
    public String creditAmount;

    public boolean isSelect;

}
