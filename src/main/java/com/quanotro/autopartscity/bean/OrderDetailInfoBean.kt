/*
 * Holds the full detail of one order as a data class, grouping address, enquiry, logistics,
 * payment, receiver, shop and product values, with every property a var so callers can change it
 * after construction.
 */
package com.quanotro.autopartscity.bean

/**
 * Every parameter is non-null and has no default, so each value must be given when the class is
 * built. Generated equals, hashCode and copy use all of them. Amounts and dates are Strings, so
 * they must be parsed before any arithmetic. needInvioce is the only Int. productList is a
 * MutableList and can be edited in place; logisticsImg is a read-only List.
 */
data class OrderDetailInfoBean(var addressArea: String,
                               var addressInfo: String,
                               var enquiry: OrderEnquiryBean,
                               var invioceAmount: String,
                               var logisticsImg: List<LogisticsImgBean>,
                               var logisticsName: String,
                               var logisticsNo: String,
                               var merchantId: String,
                               var needInvioce: Int,
                               var orderId: String,
                               var orderNo: String,
                               var orderStatus: String,
                               var orderStatustText: String,
                               var orderType: String,
                               var orderTypetText: String,
                               var employeeName: String,
                               var payDate: String,
                               var payType: String,
                               var payTypeInfo: String,
                               var payTypeText: String,
                               var productList: MutableList<OrderProductBean>,
                               var receiverName: String,
                               var receiverPhone: String,
                               var shopId: String,
                               var shopName: String,
                               var telephone: String,
                               var totalAmount: String,
                               var remark:String)
