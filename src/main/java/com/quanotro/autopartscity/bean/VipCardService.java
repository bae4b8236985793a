/*
 * Serializable card service entry with total and remaining times, a deduction, a check flag and an
 * int counter that starts at 0.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class VipCardService implements Serializable {
    public String cardUserServiceId;
    public String cardName;
    public String projectName;
    public String serviceName;
    public String times;
    public String remainTimes;
    public String deduction;
    public String clubCardUserId;
    public boolean isCheck;

    // 气泡
    public int selectNum;
}
