package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.io.Serializable;

/**
 * Serializable so a chosen vehicle type can be passed whole. All fields are Strings and start as
 * null.
 */
public class OilCarType implements Serializable {
    //车辆id
    public String vehicleId;
    //车辆名称
    public String vehicleName;
    //品牌 ICON
    public String brandIcon;
    //品牌ID
    public String brandId;
    //品牌
    public String brandName;
    //品牌首字母
    public String brandInitial;
    //厂家id
    public String familyId;
    //厂家
    public String familyName;
    //生产年度
    public String yearPattern;
    //车组ID
    public String groupId;
    //车组
    public String groupName;
    //车组代码
    public String groupCode;
    //型号(发动机)
    public String engineModel;
    //驱动形式
    public String drivenType;
    //排量
    public String displacement;
    //喷油方式
    public String fuelJetType;
    //变速箱
    public String gearboxType;

    /**
     * 排放标准
     */
    public String zllx;

    public String qltgg;

    public String hltgg;

    public String cms;
    //emissionStandard
    public String standardname3;
    //新分类
    public String newClassNameOne;
    public String newClassNameTwo;

    public String remark;
}
