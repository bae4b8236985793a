/*
 * Data holder for one order's ids, status and type codes with text, shop details, total and
 * product lines.
 */
package com.quanotro.autopartscity.bean

data class OrderBean(
    var enquiry: OrderEnquiryBean,
    var orderId: String,
    var orderStatus: String,
    var orderStatustText: String,
    var orderType: String,
    var orderTypetText: String,
    var shopId: String,
    var shopName: String,
    var employeeName: String,
    var totalAmount: String,
    var createDate: String,
    var telephone: String,
    var merchantId: String,
    var productList: ArrayList<OrderProductBean>
)
