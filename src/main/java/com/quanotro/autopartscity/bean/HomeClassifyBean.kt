package com.quanotro.autopartscity.bean

// 广告类型 类别
data class HomeClassifyBean(
    var code : String,
    var text : String
)
