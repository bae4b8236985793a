/*
 * Screen for entering a new recipient address: name, phone, street detail and a province-city-area
 * choice. The region tree is fetched through NetWorks.getAllArea on a tap of the region row,
 * flattened by calc into three parallel name lists, then handed to PickerUtils. The picker
 * callback writes the joined names into tv_receive_address_add_address and keeps its date string
 * in pca. Saving runs checkData first and only then passes pca and the trimmed fields to
 * AddressAddPresenter. addAddress shows the returned message and closes the screen.
 */
package com.quanotro.autopartscity.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.custom.dialog.BtnOneDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.mvp.presenter.AddressAddPresenter
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.AddressAddView
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.checkPhone
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.MyUtils
import com.quanotro.autopartscity.utils2.PickerUtils
import kotlinx.android.synthetic.main.activity_add_address.*

/**
 * 主要功能：添加地址
 */
class AddAddressActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), AddressAddView {
    // Set from the picker's date argument and sent as the first argument of addAddress; it stays
    // empty until a region is picked.
    private var pca = ""
    // Parallel lists built by calc: provinceNameList[p], cityNameList[p][c] and
    // areaNameList[p][c][a] name the same picker position.
    private val provinceNameList = mutableListOf<String>()
    private val cityNameList = mutableListOf<MutableList<String>>()
    private val areaNameList = mutableListOf<MutableList<MutableList<String>>>()

    private lateinit var addressAddPresenter: AddressAddPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate; it is only read inside the save click listener.
        addressAddPresenter = AddressAddPresenter(this)
    }


    // Region tree from the server; while it is null or empty, each tap on the region row fetches
    // it again.
    var provinceBeans: List<ProvinceBean>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun onClick(v: View) {
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {
    }


    override fun initView() {
        tv_title.text = "我的地址"

        // Only the two free-text fields get EditeTextInputFilter; the phone field has none.
        et_add_address_name.filters = arrayOf(EditeTextInputFilter())
        et_add_address_detail.filters = arrayOf(EditeTextInputFilter())
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            SoftInputUtils.hideSoftInput(this)
            finish()
        }

        ll_receive_address_add_select.setOnClickListener {
            showSelectAddressDialog()
        }

        tv_receive_address_add_save.setOnClickListener {
            // Nothing is sent unless every checkData rule passes.
            if (checkData()) {
                addressAddPresenter.addAddress(
                    pca,
                    et_add_address_name.text.toString().trim(),
                    et_add_address_phone.text.toString().trim(),
                    et_add_address_detail.text.toString().trim(), 0
                )
            }
        }
    }

    /**
     * 检查数据是否输入正确
     */
    private fun checkData(): Boolean {
        // Checks run in order and stop at the first failure with a toast: name, phone present,
        // phone format via checkPhone, region chosen, then street detail.
        if (TextUtils.isEmpty(et_add_address_name.text.toString().trim())) {
            showToast("请输入收件人姓名")
            return false
        }
        if (TextUtils.isEmpty(et_add_address_phone.text.toString().trim())) {
            showToast("请输入收件人手机号")
            return false
        }
        if (!et_add_address_phone.text.toString().trim().checkPhone()) {
            showToast("手机号格式不正确")
            return false
        }

        // The region is judged by the label the picker writes, not by pca; both are set in the
        // same picker callback.
        if (TextUtils.isEmpty(tv_receive_address_add_address.text.toString())) {
            showToast("请选择省市区")
            return false
        }

        if (TextUtils.isEmpty(et_add_address_detail.text.toString().trim())) {
            showToast("请填写街道门牌号")
            return false
        }
        return true
    }

    //只有地址的对话框
    private fun showAddressOnlyDialog() {
        var btnOneDialog = BtnOneDialog(this, 3)
        btnOneDialog.show()
    }

    //显示选择地址的对话框
    private fun showSelectAddressDialog() {
        // An empty list is treated like null, so a reply with no provinces leads to a new fetch on
        // every tap.
        if (provinceBeans == null || provinceBeans?.size == 0) {
            getAllArea()
        } else {
            showSelectAreaDialog()
        }
    }

    /**
     * 获取所有地区
     */
    private fun getAllArea() {
        // The wait dialog is dismissed in both onSuccess and onFail.
        val dialog = WaitDialog(getMActivity()!!)
        dialog.show()
        val map = HashMap<String, String>()
        NetWorks.getAllArea(map, object : CommonObserver<CommonBean<List<ProvinceBean>>>() {
            override fun onSuccess(commonBean: CommonBean<List<ProvinceBean>>) {

                dialog.dismiss()
                // The tree is stored first because calc reads provinceBeans; the picker opens only
                // after calc has filled the lists.
                provinceBeans = commonBean.`object` as List<ProvinceBean>
                calc()
                showSelectAreaDialog()
            }

            override fun onFail(msg: String) {
                dialog.dismiss()
                MyUtils.showToast(getMActivity(), msg)
            }
        })
    }

    // Each province adds exactly one entry to each of the three lists, so their outer sizes match.
    // Example: province A with cities B (areas X, Y) and C (no areas) yields provinceNameList [A],
    // cityNameList [[B, C]], areaNameList [[[X, Y], [empty]]].
    fun calc() {
        val provinceBeanSize = provinceBeans!!.size
        for (i in 0 until provinceBeanSize) {
            val calcProvinceBean = provinceBeans!![i]
            val cityNameTempList = mutableListOf<String>()
            val areaNameTempListTemp = mutableListOf<MutableList<String>>()
            if (calcProvinceBean.children != null && calcProvinceBean.children.size != 0) {
                val calcProvinceChildrenSize = calcProvinceBean.children.size
                for (j in 0 until calcProvinceChildrenSize) {
                    val calcCityBean = calcProvinceBean.children[j]
                    val fnalAreaList = mutableListOf<String>()
                    if (calcCityBean.children != null && calcCityBean.children.size != 0) {
                        val calcCityChildrenSize = calcCityBean.children.size
                        for (k in 0 until calcCityChildrenSize) {
                            val calcAreaBean = calcCityBean.children[k]
                            fnalAreaList.add(calcAreaBean.areaName)
                        }
                    } else {
                        // A city without areas still gets one empty-string entry, so
                        // areaNameList[p][c] is never an empty list.
                        fnalAreaList.add("")
                    }
                    cityNameTempList.add(calcCityBean.areaName)
                    areaNameTempListTemp.add(fnalAreaList)
                }
            } else {
                // A province without cities gets one empty city holding one empty area, keeping
                // picker index 0 valid at each level.
                cityNameTempList.add("")
                val areaNameTempList = mutableListOf<String>()
                areaNameTempList.add("")
                areaNameTempListTemp.add(areaNameTempList)
            }
            provinceNameList.add(calcProvinceBean.areaName)
            cityNameList.add(cityNameTempList)
            areaNameList.add(areaNameTempListTemp)
        }
    }

    /**
     * 选择地址
     */
    fun showSelectAreaDialog() {
        // The four-argument callback indexes straight into the three lists, so province, city and
        // area must be positions within calc's output.
        PickerUtils(getMActivity(), object : PickerUtils.onBackSelectCityListener {
            override fun getSelectData(date: String, province: Int, city: Int) {
            }

            override fun getSelectData(date: String, province: Int, city: Int, area: Int) {


                // With the example from calc, indexes 0, 0, 1 give the label A-B-Y.
                tv_receive_address_add_address.text =
                    provinceNameList[province] + "-" + cityNameList[province][city] + "-" + areaNameList[province][city][area]
                pca = date
            }

        }).addPicker(
            getMActivity(),
            "选择省市区",
            Color.parseColor("#333333"),
            Color.WHITE,
            Color.parseColor("#999999"),
            provinceNameList,
            cityNameList,
            areaNameList
        )
    }

    // Success path: shows the server message, then closes the screen.
    override fun addAddress(msg: String) {
        showToast(msg)
        finish()
    }


    override fun onFail(msg: String) {
    }
}
