package com.quanotro.autopartscity.bean

//createDate创建日期
//htmlId主键
//htmlKey主页关键字
//htmlTitle标题
//htmlTypeId主页类型
data class HtmlBean(var createDate:String,
                    var htmlId:String,
                    var htmlKey:String,
                    var htmlTitle:String,
                    var htmlTypeId:String)
