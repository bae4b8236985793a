package com.quanotro.autopartscity.ui.second.mvp.domain;

/**
 * The order a purse record belongs to.
 */
public class OrderInfo {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
