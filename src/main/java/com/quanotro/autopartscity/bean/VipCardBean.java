/*
 * Membership card record with price, balance, remaining-times and validity fields as strings,
 * three lists of VipCardService entries and a selection flag.
 */
package com.quanotro.autopartscity.bean;

import java.util.ArrayList;
import java.util.List;

public class VipCardBean {
    public String cardName;
    public String status;
    public String giveAmount;
    public String price;
    public String limitCar;
    public String endDate;
    public String rechargeAmount;
    public String balance;
    public String remainTimes;
    public String effectiveDays;
    public String originalPrice;
    public String cardCover;
    public String cardType;
    public String giveServiceString;
    public String mainServiceString;

    public String clubCardId;
    public String shopName;

    public String clubCardUserId;
    public String valueCardId;
    public String carOwnerName;
    public String carOwnerMobile;

    public boolean isSelect;

    /**
     * All three lists start empty rather than null, so they can be iterated at once unless
     * reassigned. giveServiceString and mainServiceString are not derived from these lists here.
     */
    public List<VipCardService> giveService = new ArrayList<>();
    public List<VipCardService> serviceList = new ArrayList<>();
    public List<VipCardService> mainService = new ArrayList<>();
}
