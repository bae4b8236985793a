package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * Basic shop details. All fields are strings and start as null.
 */
public class ShopInfoBean {
    //addressInfo	string	营业地址
    public String addressInfo;
    //ararAddress	string	所在区域地址
    public String ararAddress;
    //businessLicense	string	营业执照
    public String license;
    //mainBusiness	string	主营业务
    public String mainBusiness;
    //shopId	string	档口id
    public String shopId;
    //shopName	string	档口名称
    public String shopName;
}
