/*
 * Serializable repair work order record that holds vehicle, owner, staff, timing, amount and
 * payment fields as public strings, alongside lists of service projects, parts, card services,
 * signatures and work images. Amounts and flags such as hasValuePay and hasForceDiscount are
 * strings, with YES or NO in the sample, so any arithmetic or test needs parsing first. Related
 * orders are held as separate from and to numbers and ids.
 */
package com.quanotro.autopartscity.bean;

import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;
import com.quanotro.autopartscity.ui.second.mvp.domain.SignatureBean;

import java.io.Serializable;
import java.util.List;

/**
 * In the sample, amount 270.00 equals partsAmount 250.00 plus serviceAmount 20.00, while
 * discountAmount 20.00 and forceAmount 1.00 sit alongside. Nothing here computes or checks these
 * sums, so changing one amount does not update the others.
 */
public class WorkOrder implements Serializable {


    /**
     * discountAmount : 20.00
     * arrivalTime : 2018-07-11 08:33:18
     * amount : 270.00
     * isReorder : YES
     * reorderStatus : UNFREE
     * enterKm : 13213
     * createDate : 2018-07-11 08:14:26
     * nextUpkeepKm : 100
     * payTime : 2018-07-11 08:33:18
     * nextUpkeepTime : 2018-07-11 08:33:18
     * serviceList : [{"discount":"93","formName":"p","projectName":"保养","projectPrice":"50","discountAmount":"3.5","hasGoods":false,"remark":"","classifyName":"发动机系统","parts":[{"amount":"10","carModel":"","model":"","spec":"","classifyName":"经典营养清理服","classifyId":1,"partsName":"aaaa","brand":"aaaa","partsId":"b2990ce47d6b4508563c407c214edff0","quantity":"1","price":"10"}],"serviceName":"发","projectId":"7e8665a6ca094926abe1883b79fb6710","classifyId":"3BB663BF07893ADF40BB56E8E9A5317A","modelId":"7e8665a6ca094926abe1883b79fb6711"}]
     * status : SERVICING
     * pickEmployee : A
     * workOrderNo : RO201807114074
     * carId : 4028abcb643d0f0b01643d0f52b70005
     * payType : WX_PAY
     * carOwnerId : 4028abcb643d0f0b01643d0f51b50000
     * workOrderId : 4028abcb6497f2070164989bf9ea0014
     * partsAmount : 250.00
     * keyNo : 8921
     * payWay : NEWSETTLEMENT
     * payeeEmployeeId : 40288cb064292e4801642930f031000a
     * payeeEmployeeName : abc
     * pickEmployeeId : 4028b2d85ee15f4a015ee170527c001d
     * vin : 4354356
     * forceAmount : 1.00
     * serviceAmount : 20.00
     * partsList : [{"netQuantity":"3","partsName":"爱因斯坦","partsId":"4028abcb642df863016432f1ea840003","discount":"53.00","partsNo":"ad888","warehouseId":"4028abcb6415376801641ef7ca620023","quantity":"3","carModel":"","model":"","oem":"ad888","spec":"","classifyName":"asfd","classifyId":"dfe85c2b66f02514579303b65ad3baa8","partsName":"爱因斯坦","brand":"爱因斯坦","locationCode":"GL001","partsId":"4028abcb642df863016432f1ea840003","warehouseId":"4028abcb6415376801641ef7ca620023","quantity":"3","price":"50.0","discount":"93"}]
     * openRemark :
     * hasValuePay : NO
     * signatureList : []
     * hasForceDiscount : YES
     */

    public String toSendUser;
    public String discountAmount;
    public String arrivalTime;
    public String amount;
    public String isReorder;
    public String reorderStatus;
    public String enterKm;
    public String createDate;
    public String nextUpkeepKm;
    public String payTime;
    public String nextUpkeepTime;
    public String status;
    public String pickEmployee;
    public String workOrderNo;
    public String carOwnerMobile;
    public String toSendPhone;
    public String carId;
    public String payType;
    public String carOwnerId;
    public String workOrderId;
    public String partsAmount;
    public String keyNo;
    public String payWay;
    public String payeeEmployeeId;
    public String payeeEmployeeName;
    public String plateNoAll;
    public String pickEmployeeId;
    public String carOwnerName;
    public String vin;
    public String forceAmount;
    public String serviceAmount;
    public String totalAmount;
    public String openRemark;
    public String payAmount;
    public String hasValuePay;
    public String hasForceDiscount;
    public String clubCardAmount;
    public String valueAmount;
    public String settleStatus;
    public String fromWorkOrderNo;
    public String hasClubCardDiscount;
    public String settleRemark;
    public String shopId;
    public String otherWay;

    /**
     * None of the five lists has an initial value, so each is null until assigned and needs a null
     * check before iterating, unlike the lists in VipCardBean.
     */
    public List<VipCardService> orderForceList;
    public List<ServiceProject> serviceList;
    public List<ServiceParts> partsList;
    public List<SignatureBean> signatureList;
    public List<ImageObject> workImgList;

    public String isOnTick;
    public String onTickStatus;

    public String workOrderType;
    public String groupId;
    public String workStartTime;
    public String workFinishTime;

    /**
     * toWorkOrderNo, toWorkOrderId, fromWorkOrderNo and fromWorkOrderId are held as separate
     * strings, so nothing here keeps a number matching its id.
     */
    public String toWorkOrderNo;
    public String toWorkOrderId;
    public String fromWorkOrderId;

    /**
     * These two strings are not derived from serviceList or itemList inside this class, and they
     * hold whatever text was assigned.
     */
    public String serviceNameListString;
    public String servicePriceListString;
    public List<ServiceItem> itemList;

    public String faultDes;
}
