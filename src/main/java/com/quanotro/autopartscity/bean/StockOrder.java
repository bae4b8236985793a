/*
 * Stock bill header with a list of ServiceParts rows, covering purchase, in, out and stocktaking
 * bill identifiers, statuses, fees and staff names, all held as public strings.
 */
package com.quanotro.autopartscity.bean;

import java.util.List;

/**
 * In the sample partsList row, afterQuantity 50 minus beforeQuantity 50 gives difQuantity 0, and
 * amount 10.00 equals quantity 50 times price 0.20. This class only holds these values and
 * computes none of them.
 */
public class StockOrder {

    /**
     * partsList : [{"partsId":"4028b2c66da8e1710170a08b25e10027","quantity":"50","afterQuantity":"50","classifyId":"8a9c7a28609b00720160b445e57a0116","barCode":"111","trueName":"埃姆普瑞","amount":"10.00","price":"0.20","priceEdit":"0.20","difQuantity":"0","specification":"type","grade":"1","model":"","modelEdit":"","classifyName":"资料","stocktakingBillPartsId":"4028b2b46e73aecc016e73cf607e0007","defaultWarehousePosition":"","brandEdit":"可乐冒","netQuantity":"50","unitNameEdit":"箱","warning":"0","marca":"","beforeQuantity":"50","primary":"ff66115d7a36489ebf45f78c8e125bd3","isStandard":"1","unitName":"箱","brand":"可乐冒","partsNo":"0410011"}]
     * approvalId : 4028b2b46e87d1d5016e8b123aca003f
     * createDate : 2018年5月24日10:54:17
     * madeByEmployeeName : 管理员
     * amount : 8521.30
     * billId : 4028b2c66da8e1710170c0c12f49005d
     * status : STOCKING
     * employeeName : 管理员
     * billType : INBILL
     * payType : CASH
     * warehouseName : 配件仓库
     */

    public String approvalId;
    public String createDate;
    public String madeByEmployeeName;
    public String amount;
    public String billId;
    public String billNo;
    public String status;
    public String employeeName;
    public String billType;
    public String payType;
    public String warehouseName;

    public String freight;
    public String otherFee;
    /**
     * freight, otherFee and taxRatio have no default, so they are null when absent and must be
     * parsed before any arithmetic.
     */
    public String taxRatio;
    public String noAddNo;
    public String purchaseBillNo;
    public String quantity;

    public String inBillStatus;
    public String inBillType;
    public String outBillStatus;
    public String outBillType;
    public String stocktakingBillId;
    public String stocktakingBillNo;

    /**
     * Unlike ServiceParts.salerList, this list has no initial value and stays null until assigned.
     */
    public List<ServiceParts> partsList;


    public String purchaseEmployeeName;
    public String startTime;



}
