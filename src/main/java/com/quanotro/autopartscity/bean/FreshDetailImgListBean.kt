package com.quanotro.autopartscity.bean

/**
 * 新鲜配的实体类Img List
productImgId String 商品ImgId
productImg String 商品Img
createDate String 创建时间
 */
data class FreshDetailImgListBean(
        var createDate: String,
        var productImgId: String,
        var productImg: String
)
