package com.quanotro.autopartscity.bean

/**
 * Holds a picture's id, creation date, url and smallimg strings as mutable data.
 */
data class PicComBean(var createDate: String, var pictureId: String, var url: String, var smallimg: String)
