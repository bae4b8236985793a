/*
 * System settings: order watermark, staff fields, default province and three 0/1 switches stored
 * as strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class SystemParams {

    public String orderWatermark;//订单水印
    public String serviceman;
    public String salesman;
    public String defaultProvince;
    public String enterKm;//下次保养录入公里数：0为否，1为是
    public String settleSign;//结算签名：0为否，1为是
    public String serviceSign;//施工签名：0为否，1为是
}
