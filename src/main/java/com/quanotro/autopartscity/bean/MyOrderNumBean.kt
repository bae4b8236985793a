/*
 * Groups three MyOrderNumItemBean entries, named finish, onPay and send.
 */
package com.quanotro.autopartscity.bean

data class MyOrderNumBean(
        var finish: MyOrderNumItemBean,
        var onPay: MyOrderNumItemBean,
        var send: MyOrderNumItemBean
)
