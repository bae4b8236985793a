/*
 * Serializable holder for one advertising package option. Every value, including numbers and
 * dates, is a public String, and two booleans hold list state.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class AdServiceBean implements Serializable {

    /**
     * timeSelectId : 4028b6royayo9284tdi69284
     * quantity : 333
     * timeUnit : DAY
     * days : 30
     * startTime : 2018-9-19
     * endTime : 2019-9-19
     * price : 10
     * detail : 120，000，000
     * introduce :
     * discount : 0
     * hasDiscount : 1
     * advertisementComboId : 1
     * createDate : 2018-9-19
     * type : 0
     * systemComboId : 2
     * comboName : 大广告
     * amount : 100
     */

    public String timeSelectId;
    /**
     * quantity, days, price, discount and amount are strings, so any arithmetic must parse them
     * first and must handle empty values such as introduce in the sample.
     */
    public String quantity;
    public String timeUnit;
    public String days;
    public String startTime;
    public String endTime;
    public String price;
    public String detail;
    public String introduce;
    public String discount;
    public String hasDiscount;
    public String advertisementComboId;
    public String createDate;
    public String type;
    public String systemComboId;
    public String comboName;
    public String amount;

    /**
     * Both booleans start false and are not part of the sample payload.
     */
    public boolean isSelect;

    public boolean isShowAll;

}
