package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.io.Serializable;

/**
 * Serializable. All fields are Strings or a boolean, so no extra handling is needed.
 */
public class ContractInfo implements Serializable{
    public String systemComboId;
    public String systemContractId;
    public String contractNo;
    public String status;
    public String pdf;
    public String comboName;
    public String createDate;
    public String auditStatus;
    public String payStatus;

    /**
     * isSelect starts true, unlike the other isSelect flags here, so a new contract counts as
     * selected.
     */
    public boolean isSelect = true;
    public String serviceName; //：insurance 留资通-保险服务
    public String hadReturn; //int 是否回款: 1回款，0未回款
    public String returnNorm; //回款规则：重点看这个字段

    /**
     * price and serviceAmount are in cents, so "9900" means 99.00.
     */
    public String price;//    desc: 金额(分)
    public String pointSum;//  desc: 留资数量
    public String amount; //desc: 金额
    public String serviceAmount; // desc: 服务包金额(分)
    public String shopNumber;//desc: 服务商编号
    public String companyName; //企业名称
}
