package com.quanotro.autopartscity.bean

/**
 * The order part of OrderAgainBean. Nothing reads its fields yet.
 */
class OrderAgainOrderBean
