/*
 * Wraps collected items as a mutable list of HomeFoodProductBean.
 */
package com.quanotro.autopartscity.bean

data class MyCollectionBean(
        var collectionList: List<HomeFoodProductBean>
)
