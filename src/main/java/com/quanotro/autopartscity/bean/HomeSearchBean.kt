/*
 * Wraps a list of HomeAdListBean entries under advertisementList, with no logic of its own.
 */
package com.quanotro.autopartscity.bean

data class HomeSearchBean(var advertisementList:List<HomeAdListBean>)
