/*
 * Edits one saved delivery address: the AddressBean passed in the intent pre-fills the form, the
 * area picker dialog replaces the province-city-area value, and the save button validates the
 * fields before handing them to AddressEditPresenter. The presenter's success callback,
 * editAddress, shows its message and closes the screen. BaseActivity's onCreate drives initView
 * and setListener, so the bean must be read before that super call runs.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.AddressBean
import com.quanotro.autopartscity.custom.dialog.AddressSelectDialogFragment
import com.quanotro.autopartscity.custom.dialog.BtnOneDialog
import com.quanotro.autopartscity.custom.view.EditTextClearView
import com.quanotro.autopartscity.mvp.presenter.AddressEditPresenter
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.AddressEditView
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

class AddressEditActivity: BaseActivity<BaseView,BasePersenter<BaseView>>(),AddressEditView {
    /**
     * Returns null, so BaseActivity holds no presenter for this screen; the screen creates and
     * keeps its own AddressEditPresenter instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
       return null
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {

    }

    /**
     * Assigned only after super.onCreate returns, which is after setListener has run. The save
     * listener reads it only when clicked, so by then it is set.
     */
    private lateinit var addressEditPresenter:AddressEditPresenter;
        override fun onCreate(savedInstanceState: Bundle?) {
           // Must come before super.onCreate, because BaseActivity.onCreate calls initView, which
           // reads addressBean; reading a lateinit field before it is set would throw.
           addressBean= intent.getSerializableExtra("addressBean") as AddressBean
            pca=addressBean.addressArea
        super.onCreate(savedInstanceState)
            addressEditPresenter= AddressEditPresenter(this)
    }
    private lateinit var addressBean:AddressBean;
    /**
     * Area value sent on save. It starts as the bean's stored area, so saving without reopening
     * the picker keeps the old value.
     */
    private var pca = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="我的地址"
        findViewById<EditTextClearView>(R.id.et_add_address_name).setText(addressBean.userName)
        findViewById<EditTextClearView>(R.id.et_add_address_phone).setText(addressBean.mobile)
        findViewById<EditTextClearView>(R.id.et_add_address_detail).setText(addressBean.addressInfo)
        findViewById<TextView>(R.id.tv_receive_address_add_address).text=addressBean.addressArea
        findViewById<EditTextClearView>(R.id.et_add_address_name).setFilters(arrayOf(EditeTextInputFilter()))
        findViewById<EditTextClearView>(R.id.et_add_address_detail).apply {
            filters= arrayOf(EditeTextInputFilter())
        }
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            SoftInputUtils.hideSoftInput(this)
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_receive_address_add_select).setOnClickListener {
            showSelectAddressDialog()
        }



        findViewById<TextView>(R.id.tv_receive_address_add_save).setOnClickListener {
          if(checkData()){
              // Sends the unchanged addressId with pca and the trimmed name, phone and detail
              // text. The shown area label is not sent.
              addressEditPresenter.editAddress(addressBean.addressId, pca, findViewById<EditTextClearView>(R.id.et_add_address_name).text.toString().trim(), findViewById<EditTextClearView>(R.id.et_add_address_phone).text.toString().trim(), findViewById<EditTextClearView>(R.id.et_add_address_detail).text.toString().trim())
          }

        }
    }
    /**
     * Checks name, phone, area label and detail in that order. The first empty one shows its toast
     * and returns false, so only one message appears per tap. The area label is not trimmed,
     * unlike the other three fields.
     */
    private fun checkData():Boolean{
        if(TextUtils.isEmpty(findViewById<EditTextClearView>(R.id.et_add_address_name).text.toString().trim())){
            showToast("请输入收件人姓名")
            return false
        }
        if(TextUtils.isEmpty(findViewById<EditTextClearView>(R.id.et_add_address_phone).text.toString().trim())){
            showToast("请输入收件人手机号")
            return false
        }
        if(TextUtils.isEmpty(findViewById<TextView>(R.id.tv_receive_address_add_address).text.toString())){
            showToast("请选择省市区")
            return false
        }
        if(TextUtils.isEmpty(findViewById<EditTextClearView>(R.id.et_add_address_detail).text.toString().trim())){
            showToast("请填写街道门牌号")
            return false
        }
        return true
    }
    private fun showAddressOnlyDialog() {
        val dialog = BtnOneDialog(this, 3)
        dialog.show()
    }

    private fun showSelectAddressDialog() {

        val dialogFragment = AddressSelectDialogFragment()
        dialogFragment.show(supportFragmentManager, "selectAddress")
        // For picks A, B and C, the label becomes "A-B-C", while pca becomes "ABC" with no
        // separators.
        dialogFragment.setOnAddressSelectListener { provice, city, area ->
            findViewById<TextView>(R.id.tv_receive_address_add_address).text = provice.areaName + "-" + city.areaName + "-" + area.areaName
            pca=provice.areaName + city.areaName + area.areaName

        }
    }

    override fun editAddress(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onFail(msg: String) {

    }
}
