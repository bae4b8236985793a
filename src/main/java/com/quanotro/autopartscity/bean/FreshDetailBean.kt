package com.quanotro.autopartscity.bean

/**
 * 新鲜配的实体类
商品Id String 商品id
保质期String 保质期
商品产地String 商品产地
市场价Float   市场价
商品价格Float 商品价格
创建时间String 创建时间
修改时间String 修改时间
排序 Int 排序
商品名称String 商品名称
商品简介 String 商品简介
商品类型Id String 商品类型
商品Img List 商品图片列表
是否收藏 String
贮藏条件 String
规格 String
品牌 String
cartNum Int 购物车里该商品的数量
productImg String 商品图片
 */
data class FreshDetailBean(
        var brand: String,
        var cartNum: Int,
        var createDate: String,
        var expirationDate: String,
        var introduce: String,
        var isCollection: String,
        var isOpen: Int,
        var isPromotion: Int,
        var locality: String,
        var marketPrice: Float,
        var modifyDate: String,
        var productId: String,
        var productImg: String,
        var productImgList: List<FreshDetailImgListBean>,
        var productName: String,
        var productNum: Int,
        var productTypeId: String,
        var salePrice: Float,
        var sort: Int,
        var specification: String,
        var storageCondition: String,
        var unit: String

)
