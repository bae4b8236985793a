/*
 * Holds one reassignable list of HomeFoodProductBean entries as a data class.
 */
package com.quanotro.autopartscity.bean

data class ProductSearchBean(var productList: List<HomeFoodProductBean>)
