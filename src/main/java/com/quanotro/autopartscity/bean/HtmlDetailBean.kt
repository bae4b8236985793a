package com.quanotro.autopartscity.bean

/*
"createDate"//创建日期
"htmlId"//主键
"htmlKey"//关键字
"htmlTitle"//标题
"htmlTypeId"//文件类型
"htmlsort"//排序
"parentId"//父主键*/

data class HtmlDetailBean(var accountInfoId:String,
                          var content:String,
                          var createDate:String,
                          var htmlId:String,
                          var htmlKey:String,
                          var htmlTitle:String,
                          var htmlTypeId:String,
                          var htmlsort:String,
                          var parentId:String)
