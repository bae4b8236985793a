/*
 * Serializable catch-all record whose public fields cover a key and value pair, payment and bank
 * details, work order data with a FixProjectBean list, balance, creditor and settlement log
 * fields, and a selection flag.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;
import java.util.List;

public class RecordBean implements Serializable {
    /**
     * key and value start with fixed default label text. The no-argument constructor keeps that
     * text, while the two-argument constructor overwrites both fields.
     */
    public String key = "名称：";
    public String value = "总值：";
    public String times;

    public String carOwnerName;
    public String createDate;
    public String nickName;

    public String content;
    public String type;
    public String desp;
    public String des;
    public String payWay;
    public String otherWay;
    public String bankName;
    public String cardNo;

    public String realName;

    /**
     * title : USER_INVALIDATED
     * saleBillId : 4028b2c870a89f950170a8a50ac30004
     * amount : -2125
     * createDate : 2018-11-12 15:50:51
     * des :
     * payType :
     */

    public String title;
    public String payType;

    public String plateNoAll;

    /**
     * groupId : 4028b2c870a89f950170a8a84a8c0031
     * quantity : 2
     */

    /**
     * fixProjectBeanList : [{"projectName":"保养技师服务费","price":"100","amount":"100"},{"projectName":"机油","price":"94","amount":"94"}]
     * serviceCharge : 100.00
     * realAmount : 2125.00
     */

    public String employeeName;
    public String serviceCharge;
    public String realAmount;
    /**
     * Has no initial value, so it stays null until assigned and needs a null check before
     * iterating.
     */
    public List<FixProjectBean> fixProjectBeanList;

    public String shopName;
    public String shopId;

    /**
     * balance : 0
     * balanceLogId : 12189
     * desp : 范德萨发生
     */
    public String balance;
    public String settledAmount;
    public String balanceLogId;
    public String transferAmount;
    public String transferReceive;
    public String cent;
    public String phone;
    public String payTime;
    public String creditTime;
    public String creditorCompanyId;

    /**
     * contractNo : 123465
     * contractAmount : 20000.00
     * creditorLogId : ff8080816d2a6e2f016d2a773ae00003
     * remark : 累计采购达到20000，返利400
     * creditAmount : 300.00
     */

    public String contractNo;
    public String contractAmount;
    public String creditorLogId;
    public String remark;
    public String creditAmount;
    public String companyName;
    public String companyRemainAmount;//贸易伙伴余额

    public String settleLogId;
    public String status;

    public String reason;
    public String workOrderNo;

    public String saleBillId;

    public String groupId;
    public String quantity;
    public String amount;
    public boolean isSelect;

    public String busId;

    /**
     * Leaves every field at its initial value, so key and value keep their default text, every
     * other String is null and isSelect is false.
     */
    public RecordBean() {
    }

    /**
     * Sets only key and value. Passing null stores null and drops the default text, and all other
     * fields stay null or false.
     */
    public RecordBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
