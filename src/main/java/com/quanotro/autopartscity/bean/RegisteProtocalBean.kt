/*
 * Holds six non-null string fields, including a configName and configVal pair; data class equality
 * compares every field.
 */
package com.quanotro.autopartscity.bean

data class RegisteProtocalBean (var createDate: String,
                           var  modifyDate: String,
                           var  remark: String,
                           var  sysConfigId: String,
                           var  configName: String,
                           var  configVal: String)
