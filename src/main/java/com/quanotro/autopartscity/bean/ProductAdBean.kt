package com.quanotro.autopartscity.bean

/**
 * Seven mutable strings for a picture record, including its targetId and targetType.
 */
data class ProductAdBean(var createDate: String, var isDel: String, var pictureId: String, var remark: String, var targetId: String, var targetType: String, var url: String)
