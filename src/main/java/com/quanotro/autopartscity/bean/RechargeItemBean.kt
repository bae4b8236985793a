/*
 * Holds a Float money amount plus five string fields; data class equality compares all six.
 */
package com.quanotro.autopartscity.bean

data class RechargeItemBean(var money : Float,var balanceLogId : String ,
                       var createDate : String ,
                       var title : String ,
                       var type : String ,
                       var typeInfo : String)
