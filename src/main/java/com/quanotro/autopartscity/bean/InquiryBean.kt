/*
 * Holds one inquiry with its car, parts, images and quotations; InquiryInfoBean wraps a single one
 * and InquiryListBean holds a list of them.
 */
package com.quanotro.autopartscity.bean

/**
 * Every field is a non-null var, so each needs a value at construction; carImgs, listImgs and
 * partImgs share one image type.
 */
data class InquiryBean(
        var beizhu: String,
        var carImgs: List<InquiryCarImgsBean>,
        var carInfo: VinQueryBean,
        var carInfoId: String,
        var createDate: String,
        var enquiryId: String,
        var enquiryWay: String,
        var enquiryWayInfo: String,
        var listImgs: List<InquiryCarImgsBean>,
        var partImgs: List<InquiryCarImgsBean>,
        var parts: List<InquiryPartsInfoBean>,
        var productTypeId: String,
        var quotedPeoples: Int,
        var quotationList:List<InquiryQuoteBean>,
        var remark:String,
        var quality:String, //配件质量
        var employeeName:String, //创建人姓名
        var vinCode:String
)
