/*
 * Wraps a MutableList of BrandBean, so holders can add or remove entries in place.
 */
package com.quanotro.autopartscity.bean

data class BrandListBean(var classifyList: MutableList<BrandBean>)
