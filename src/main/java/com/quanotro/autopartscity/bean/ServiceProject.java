package com.quanotro.autopartscity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable because WorkOrder holds a list of it.
 */
public class ServiceProject implements Serializable {

    public String manHour;
    /**
     * The Edit fields sit beside their originals (manHour/manHourEdit, unitPrice/unitPriceEdit);
     * in the sample both unitPrice values are 600.
     */
    public String manHourEdit;
    public String partsAmount;
    public String partsAmountEdit;
    public String status;
    public String hourAmount;
    public String hourAmountEdit;
    public String isClubService;
    /**
     * Defaults to "" rather than null.
     */
    public String discount = "";

    /**
     * salerList : []
     * isStandard : YES
     * amount : 500
     * classifyPname : 钣金系统
     * isOneKey :
     * remark : 飞利浦
     * projectName :
     * classifyPid : 978260f874904931ab1619247930fa83
     * discount :
     * serviceProjectId : 85b8d11db63d4a7f9245e381492bf7bf
     * unitPrice :
     * classifyName :
     * manHour :
     */
    public String projectName;
    public String isOneKey;
    public String classifyName;
    public String classifyPname;
    public String classifyPid;

    /**
     * isCheck : true
     * selectNum : 1
     * unitPrice : 600
     * classifyName : 钣金系统
     * partsList : []
     * unitPriceEdit : 600
     */
    public boolean isCheck;

    /**
     * Defaults to 0, and isCheck defaults to false.
     */
    public int selectNum;
    public String hadAdd;


    /**
     * partsList and parts are separate fields of the same element type. Both have no initializer
     * and stay null until set.
     */
    public List<ServiceParts> partsList;
    public String unitPrice;
    public String unitPriceEdit;
    public String clubCardUserId;

    /**
     * hasGoods : true
     * serviceProjectId : 16081a3923b342a39c75e8f5c2729f11
     * parts : []
     * classifyId : f0453335cd344de78da678bb7889c559
     * amount : 100
     * classifyPid : 057c09091b104bf5aeb2c37da75abe08
     * discount :
     * fixerList : []
     * projectName :
     * discountAmount : 20
     * isClubService :
     * status : FINISH
     */
    public boolean hasGoods;
    public String serviceProjectId;
    public String classifyId;
    public String amount;
    /**
     * In the sample amount is 100 and discountAmount 20, kept as separate strings.
     */
    public String discountAmount;

    public String isCommon;

    /**
     * isStandard : YES
     * salerList : []
     * fixerList : []
     */
    public String isStandard = "";
    /**
     * Both lists start empty unless null is written over them.
     */
    public List<WorkerBean> salerList = new ArrayList<>();
    public List<WorkerBean> fixerList = new ArrayList<>();

    public String remark;

    public List<ServiceParts> parts;

    public String templateId;

    public String cardUserServiceId;

}
