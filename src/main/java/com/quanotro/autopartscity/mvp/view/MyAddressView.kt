/*
 * MVP view contract that extends BaseView with a callback taking a MyAddressBean.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.MyAddressBean

interface MyAddressView : BaseView {
    fun onGetMyAddress(myAddressBean: MyAddressBean)
}
