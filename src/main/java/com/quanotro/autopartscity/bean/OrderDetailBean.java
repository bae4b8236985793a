/*
 * Wraps one OrderDetailInfoBean behind a getter and setter, and the getter returns null until the
 * value is set.
 */
package com.quanotro.autopartscity.bean;

public class OrderDetailBean {


    private OrderDetailInfoBean orderDetail;

    public OrderDetailInfoBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetailInfoBean orderDetail) {
        this.orderDetail = orderDetail;
    }
}
