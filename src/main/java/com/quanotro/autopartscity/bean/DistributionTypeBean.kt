package com.quanotro.autopartscity.bean

/**
 * 配送类型
 * createDate String 创建时间
isEnable Int 是否使用
distributionTypeId String 配送类型id
distributionTypeName String 配送类型名称
sort Int 排序
 */
data class DistributionTypeBean(
        var createDate: String,
        var isEnable: Int,
        var distributionTypeId: String,
        var distributionTypeName: String,
        var sort: Int
)
