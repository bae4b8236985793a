/*
 * Builds the sheet in setupDialog, wires the three NumberPickers, then fetches the area tree with
 * NetWorks.getAllArea. On success the province wheel is filled and fillCities runs into fillAreas,
 * so each wheel shows the children of the row chosen above it. Turning a wheel runs that chain
 * again from the level below. The whole tree stays in provinces, and confirm reads each wheel's
 * index back into it.
 */
package com.quanotro.autopartscity.custom.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.model.NetWorks
import com.quanotro.autopartscity.ui.second.mvp.domain.AreaBean
import com.quanotro.autopartscity.ui.second.mvp.domain.CityBean
import com.quanotro.autopartscity.ui.second.mvp.domain.ProvinceBean
import com.quanotro.autopartscity.utils.showToast

/**
 * 选择省市区: three linked wheels over the area tree loaded from the server. Confirm hands the chosen
 * province, city and area to the listener; a level the tree lacks comes as an empty entry.
 */
class AddressSelectDialogFragment : BottomSheetDialogFragment() {

    /**
     * Null until setOnAddressSelectListener is called; confirm then only dismisses.
     */
    private var onAddressSelectListener: ((ProvinceBean, CityBean, AreaBean) -> Unit)? = null
    /**
     * Empty until the request succeeds, and this emptiness is what makes confirm do nothing before
     * the data arrives.
     */
    private var provinces: List<ProvinceBean> = emptyList()
    private lateinit var contentView: View

    fun setOnAddressSelectListener(listener: (ProvinceBean, CityBean, AreaBean) -> Unit) {
        onAddressSelectListener = listener
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.dialog_address_select, null)
        dialog.setContentView(contentView)
        val province = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_province)
        val city = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_city)
        province.setOnValueChangedListener { _, _, _ -> fillCities() }
        city.setOnValueChangedListener { _, _, _ -> fillAreas() }
        contentView.findViewById<TextView>(R.id.tv_dialog_address_select_cancel).setOnClickListener { dismiss() }
        contentView.findViewById<TextView>(R.id.tv_dialog_address_select_confirm).setOnClickListener {
            // Guards provinces[province.value] below, which would throw on an empty list.
            if (provinces.isEmpty()) return@setOnClickListener
            val p = provinces[province.value]
            // A province whose children are null or too short yields a blank CityBean, so the
            // listener always gets three objects; the area falls back the same way.
            val c = p.children?.getOrNull(city.value) ?: CityBean().apply { areaName = "" }
            val a = c.children?.getOrNull(area().value) ?: AreaBean().apply { areaName = "" }
            onAddressSelectListener?.invoke(p, c, a)
            dismiss()
        }
        NetWorks.getAllArea(HashMap(), object : CommonObserver<CommonBean<List<ProvinceBean>>>() {
            override fun onSuccess(t: CommonBean<List<ProvinceBean>>) {
                // A null object from the server becomes an empty list, leaving one blank row per
                // wheel and confirm inert.
                provinces = t.`object` ?: emptyList()
                setNames(province, provinces.map { it.areaName })
                // Fills the city and area wheels for the first province, which setNames has just
                // selected.
                fillCities()
            }

            override fun onFail(msg: String) {
                showToast(context, msg)
            }
        })
    }

    private fun area() = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_area)

    private fun fillCities() {
        val province = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_province)
        // getOrNull and the emptyList fallback turn a missing level into an empty list, which
        // setNames shows as one blank row.
        val cities = provinces.getOrNull(province.value)?.children ?: emptyList()
        setNames(contentView.findViewById(R.id.np_dialog_address_select_city), cities.map { it.areaName })
        fillAreas()
    }

    private fun fillAreas() {
        val province = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_province)
        val city = contentView.findViewById<NumberPicker>(R.id.np_dialog_address_select_city)
        val areas = provinces.getOrNull(province.value)?.children?.getOrNull(city.value)?.children ?: emptyList()
        setNames(area(), areas.map { it.areaName })
    }

    /**
     * Reloads a picker with new labels and selects the first. displayedValues is cleared first so
     * the old label array is never paired with the new range, e.g. growing from 5 labels to 30
     * while the 5-entry array is still set.
     */
    private fun setNames(picker: NumberPicker, names: List<String?>) {
        // An empty list is padded to one blank label, because maxValue = size - 1 would otherwise
        // be -1.
        val values = names.map { it ?: "" }.ifEmpty { listOf("") }
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values.toTypedArray()
        // Back to the first row, so a lower wheel never points past the end of a shorter list.
        picker.value = 0
    }
}
