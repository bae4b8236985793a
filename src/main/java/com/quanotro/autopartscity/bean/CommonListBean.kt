/*
 * Generic data class wrapping one list of any element type T.
 */
package com.quanotro.autopartscity.bean

data class CommonListBean<T>(var list: List<T>)
