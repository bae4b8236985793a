/*
 * Card purchase result: order info plus value card, club card and club card user details.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import com.quanotro.autopartscity.bean.VipCardBean;

public class VIPCardResult {

    public VIPCardOrderBean orderInfo;
    public VipCardBean      valueCard;
    public VipCardBean      clubCard;
    public VipCardBean       clubCardUser;

}
