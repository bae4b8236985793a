package com.quanotro.autopartscity.ui.second.mvp.domain;

import com.quanotro.autopartscity.bean.FixProjectBean;

import java.util.List;

/**
 * Per-employee performance and salary summary. Every figure is a String, so parse before summing
 * and expect null for absent values.
 */
public class CalcData {
    public String employeeName;  //员工名称
    public String workNo;  //有产值工单数
    public String dayWorkNo;  //施工工单数
    public String basicSalary;   //基础工资
    public String partsAmount;  //商品金额产值
    public String serviceWorkAmount;  //服务施工金额产值
    public String serviceSaleAmount;  //服务销售金额产值
    public String cardAmount;  //会员卡销售金额
    public String partsCommission;  //配件提成
    public String serviceWorkCommission;  //服务施工提成
    public String dayWorkAmount;  //服务施工金额
    public String clubCardAmount;  //会员卡销售金额
    /**
     * serviceAmountList and payTypeList both reuse FixProjectBean as their row type, and either
     * may be null.
     */
    public List<FixProjectBean> serviceAmountList;
    public String settleNo;  //结算单数
    public String settleAmount;  //结算单总金额
    public String onlineAmount;  //线上结单金额
    public String offlineAmount;  //线下结单金额
    public String receiveAmount;  //收款金额
    public String tickAmount;  //挂账金额
    public String avgServiceNo;  //单均服务项目数
    public String avgAmount;  //客单价
    public String valueCardAmount;  //储值卡金额
    public String clubCardNo;  //会员卡数量
    public String serviceSaleCommission;  //服务提成
    public String clubCardCommission;  //会员卡提成
    public String valueCardCommission;  //储值卡提成
    public String totalCommission;  //总提成
    public String totalSalary;  //工资
    public List<FixProjectBean> payTypeList;
    public String carNo;
}
