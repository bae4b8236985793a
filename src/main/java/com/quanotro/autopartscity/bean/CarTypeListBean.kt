package com.quanotro.autopartscity.bean

/**
 *  Car model list JavaBean
 */
data class CarTypeListBean(var productTypeList: List<CarTypeBean>)
