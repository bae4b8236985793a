/*
 * Wraps a single customerId string in a data class, reassignable after construction.
 */
package com.quanotro.autopartscity.bean

data class RongServiceBean (var customerId : String)
