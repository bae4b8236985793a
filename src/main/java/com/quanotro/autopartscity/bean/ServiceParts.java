/*
 * Serializable record for one part, held as a list by StockOrder and WorkOrder, with identity,
 * classification, pricing, quantity, stocktaking and cost fields. Most values are public strings,
 * and a few ints and booleans track counts and flags.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceParts implements Serializable {


    /**
     * isStandard : YES
     */
    public String isStandard;
    /**
     * partsId : 4028b21c58d0a0780158d11cbbe60012
     * oem :
     * brand :
     * locationCode :
     * price : 100
     * classifyId : 4028b21c58d0a0780158d11cbe4e001d
     */
    public String partsId;
    public String oem;
    public String brand;
    public String locationCode;
    public String price;
    public String classifyId;
    public String classifyName;
    /**
     * salerList : []
     * amount : 100
     * warning : 0
     * unit : b359cc07ebfe4545b3fd8a1d719c7b07
     * fillPrice :
     * remark :
     * primaryServicePid :
     * netQuantity :
     * partsName : 服务机油
     * isWarning : 1
     * quantity : 1
     * discount :
     * partsNo : 服务机油
     * serviceProjectId : 76e137ee1b57425eaa97bf91a1831360
     */
    public String warning;
    public String unit;
    public String fillPrice;
    public String remark;
    public String primaryServicePid;
    public String netQuantity;
    public String partsName;
    public String isWarning;
    /**
     * quantity and selectNum are ints, so they read 0 when absent, while difQuantity,
     * afterQuantity and beforeQuantity are strings and need parsing before any arithmetic.
     */
    public int quantity;
    /**
     * discount, projectPartsId and taxRatio start as empty strings rather than null, unlike the
     * other String fields, so comparisons on them need no null check unless they are reassigned to
     * null.
     */
    public String discount = "";
    public String partsNo;
    public String serviceProjectId;

    /**
     * Starts as an empty list, so it can be iterated before any salesperson is added, unless
     * something later assigns null.
     */
    public List<WorkerBean> salerList = new ArrayList<>();

    public String barCode;


    public int selectNum;
    public String primaryServicePname;
    public String primaryServiceName;
    public String primaryServiceId;

    public String model;
    public String modelEdit;

    public String hadAdd;
    public String amount;

    public String difQuantity;
    public String afterQuantity;
    public String beforeQuantity;

    public boolean isSelect;
    public String stocktakingBillPartsId;

    public String sales30;

    public String status;

    public boolean hasGoods;

    /**
     * Builds text from partsId and templateId only. For example, partsId p1 with a null templateId
     * gives ServiceParts{, partsId='p1', templateId='null'}.
     */
    @Override
    public String toString() {
        return "ServiceParts{" +
                ", partsId='" + partsId + '\'' +
                ", templateId='" + templateId + '\'' +
                '}';
    }

    public String newestCost;
    public String templateId;
    public String projectPartsId = "";
    public String carType;
    public String brandEdit;
    public String priceEdit;
    public String discountAmount;
    public String taxRatio = "";
    public String cost;




}
