/*
 * Catch-all holder for many kinds of response values: payment and QR codes, combo orders,
 * withdrawal accounts, video, points, credit and service package settings. Most fields are
 * strings, so callers parse amounts and flags themselves. Any field a caller never assigns stays
 * null.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class OtherInfo {
    public String type;
    public String close;
    public String amount;
    public String logoQRCode;
    public String code;
    public String tips;
    public String status;
    public String qrCode;
    public String startTime;
    public String endTime;

    public String comboName;
    public String price;
    public String originalPrice;
    public String advertisementComboOrderId;
    public String payStatus;

    public String auditNo;
    public String configVal;


    public String cardNo;
    public String alipayAccount;
    public String realName;
    public String bankName;
    public String shortName;


    public String videoCover;
    public String video;
    public String info;
    public String busId;

    public String pointSum;
    public String point;
    public String noSettleAmount;
    public String totalCreditAmount;

    public String serviceAmount;  //服务包单价（元）
    public String returnNorm;  //返利规则
    public String returnNormDesc;  //返利规则描述
    public String serviceName;  //服务商服务
    public String ratioNumber;  //美工制作赠送倍数
    public String hadSet; //是否已设置：1、是，2、否
    public String contractNo;  //合同编号（如实体卡模式，该编号为iccid）
    public String cardOrderId;  //会员卡订单id

    public String phone;  //车主电话

    /**
     * Nested object that is null unless set, so check it before reading settleLog.settleLogId.
     */
    public SettleLog settleLog; //档口下单时响应
}
