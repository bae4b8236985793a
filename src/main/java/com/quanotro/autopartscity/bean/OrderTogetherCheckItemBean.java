package com.quanotro.autopartscity.bean;

/**
 * One entry of OrderTogetherCheckBean.orderList. Nothing reads its fields yet.
 */
public class OrderTogetherCheckItemBean {
}
