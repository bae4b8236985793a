/*
 * Wraps a list of OrderTogetherCheckItemBean entries, one per order in the sample payload, behind
 * a plain getter and setter. Nothing is computed here, so the class only carries the list between
 * its producer and its readers.
 */
package com.quanotro.autopartscity.bean;

import java.util.List;

/**
 * In the sample each order's totalAmount equals its serviceAmount, for example 1680.00 and
 * 1680.00, while partsAmount differs, such as 4419.00. Only the first entry has a workOrderId. No
 * code in this class checks or derives these amounts.
 */
public class OrderTogetherCheckBean {

    /**
     * orderList : [{"serviceAmount":"1680.00","discountAmount":"0.00","isPartSaleServiceAmount":false,"isCanOrder":false,"payWay":"NONE","amount":"0.00","workOrderId":"4aa117a22a0641af8180bed52ed26062","remainAmount":"0.00","isAfterSalesAmount":false,"toWorkOrderId":"","workOrderNo":"RO2019122375042","toWorkOrderNo":"","isPartsSaleAmount":false,"plateNoAll":"ncvb","partsPrice":"","valueAmount":"0","reorderStatus":"","isServiceSaleAmount":true,"payTime":"","partSaleServiceAmount":"","totalAmount":"1680.00","partsAmount":"4419.00","serviceAmount2":"1680.00","soleOwnCode":"ff80808170ac7bc301707b3f2dc700b0","workFinishTime":"","amountRemark":"0","remarkInfo":"项目[网球]:工时费有折扣，可不参与折扣！","status":"SERVICING","isUseClubCard":0,"isClubCardMessage":false,"isUseValueCard":0},{"serviceAmount":"400.00","discountAmount":"0.00","isPartSaleServiceAmount":false,"isCanOrder":false,"payWay":"NONE","amount":"0.00","workOrderId":"","remainAmount":"0.00","isAfterSalesAmount":false,"toWorkOrderId":"","workOrderNo":"","toWorkOrderNo":"","isPartsSaleAmount":false,"plateNoAll":"ncvb","partsPrice":"","valueAmount":"0","reorderStatus":"","isServiceSaleAmount":true,"payTime":"","partSaleServiceAmount":"","totalAmount":"400.00","partsAmount":"132.00","serviceAmount2":"400.00","soleOwnCode":"ff80808170ac7bc301707b3e23640097","workFinishTime":"","amountRemark":"0","remarkInfo":"项目[精洗 嘿呦呦呦]:工时费有折扣，可不参与折扣！","status":"SERVICING","isUseClubCard":0,"isClubCardMessage":false,"isUseValueCard":0},{"serviceAmount":"4397.00","discountAmount":"0.00","isPartSaleServiceAmount":false,"isCanOrder":false,"payWay":"NONE","amount":"0.00","workOrderId":"","remainAmount":"0.00","isAfterSalesAmount":false,"toWorkOrderId":"","workOrderNo":"","toWorkOrderNo":"","isPartsSaleAmount":false,"plateNoAll":"ncvb","partsPrice":"","valueAmount":"0","reorderStatus":"","isServiceSaleAmount":true,"payTime":"","partSaleServiceAmount":"","totalAmount":"4397.00","partsAmount":"769.00","serviceAmount2":"4397.00","soleOwnCode":"ff808081717b26fa0171a29330db06cc","workFinishTime":"","amountRemark":"0","remarkInfo":"项目[空调]:工时费有折扣，可不参与折扣！","status":"SERVICING","isUseClubCard":0,"isClubCardMessage":false,"isUseValueCard":0},{"serviceAmount":"370.00","discountAmount":"0.00","isPartSaleServiceAmount":false,"isCanOrder":false,"payWay":"NONE","amount":"0.00","workOrderId":"","remainAmount":"0.00","isAfterSalesAmount":false,"toWorkOrderId":"","workOrderNo":"","toWorkOrderNo":"","isPartsSaleAmount":false,"plateNoAll":"ncvb","partsPrice":"","valueAmount":"0","reorderStatus":"","isServiceSaleAmount":true,"payTime":"","partSaleServiceAmount":"","totalAmount":"370.00","partsAmount":"22.00","serviceAmount2":"370.00","soleOwnCode":"ff808081717b26fa0171a293bf500714","workFinishTime":"","amountRemark":"0","remarkInfo":"项目[发电机]:工时费有折扣，可不参与折扣！","status":"SERVICING","isUseClubCard":0,"isClubCardMessage":false,"isUseValueCard":0}]
     */

    private List<OrderTogetherCheckItemBean> orderList;

    /**
     * Returns the stored list itself rather than a copy. A caller that adds, removes or reorders
     * items changes this bean's contents. The result is null when no list was ever set.
     */
    public List<OrderTogetherCheckItemBean> getOrderList() {
        return orderList;
    }

    /**
     * Stores the given reference as is, with no null check or copy. Later changes to the caller's
     * list show up here, and passing null clears the orders.
     */
    public void setOrderList(List<OrderTogetherCheckItemBean> orderList) {
        this.orderList = orderList;
    }


}
