/*
 * An Android screen that lets the user search parts by name and collect picked ones into a list
 * handed back to the caller. The list chosen so far arrives as an intent extra and is shown in the
 * lower list. A search can be started by the search button, by the keyboard action or by any
 * non-empty text change; it goes through the presenter, whose callback fills the result list and
 * swaps which list is visible. Tapping a result adds it with quantity "1" and returns to the
 * chosen list, and "完成" sends that list back with RESULT_OK.
 */
package com.quanotro.autopartscity.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InquiryAddPartsAdapter
import com.quanotro.autopartscity.adapter.InquiryAddedPartsAdapter
import com.quanotro.autopartscity.bean.InquiryAddPartsBean
import com.quanotro.autopartscity.bean.InquiryAddPartsListBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InquiryAddPartsPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InquiryAddPartsView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_inquiry_add_parts.*

class InquiryAddPartsActivity :
    BaseActivity<BaseView, BasePersenter<BaseView>>(), InquiryAddPartsView {

    // Current search results, the same list instance the result adapter shows; it is refilled in
    // place on each presenter callback.
    private var data = ArrayList<InquiryAddPartsBean>()
    // Same instance as the added-parts adapter's list and the one returned on "完成", so it is only
    // changed in place.
    private var addedData = ArrayList<InquiryAddPartsBean>()//添加的数据
    private var addedDataTemp = ArrayList<InquiryAddPartsBean>()//添加的数据 其他页面带过来
    private lateinit var inquiryAddPartsPresenter: InquiryAddPartsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The caller must put an ArrayList of parts under "data"; otherwise this cast throws.
        addedDataTemp = intent.getSerializableExtra("data") as ArrayList<InquiryAddPartsBean>
        inquiryAddPartsPresenter = InquiryAddPartsPresenter(this)
        // Both fields are set before super.onCreate so they are ready if the base onCreate runs
        // initView, which reads addedDataTemp.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_inquiry_add_parts
    }

    override fun initView() {
        tv_title.text = "添加配件"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "完成"
        et_include_search_com.hint = "请输入配件名称"
        et_include_search_com.filters = arrayOf(EditeTextInputFilter())
        rv_inquiry_add_parts.layoutManager = LinearLayoutManager(this)
        rv_inquiry_add_parts.adapter = InquiryAddPartsAdapter(this, data)
        rv_inquiry_add_parts_added.layoutManager = LinearLayoutManager(this)
        rv_inquiry_add_parts_added.adapter = InquiryAddedPartsAdapter(this, addedData)
        // Filling the shared list is enough for the added-parts adapter to show the incoming
        // parts.
        addedData.addAll(addedDataTemp)

    }

    override fun initData() {
    }

    override fun setStateBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 1.0f)
            .init()
    }

    override fun setListener() {
        iv_back.setOnClickListener {
            SoftInputUtils.hideSoftInput(this, et_include_search_com)
            finish()
        }
        tv_right.setOnClickListener {
            SoftInputUtils.hideSoftInput(this, et_include_search_com)
            val intent = Intent()
            intent.putExtra("addPartsBeen", addedData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }


        tv_include_search_com.setOnClickListener {
            SoftInputUtils.hideSoftInput(this, et_include_search_com)
            getData()
        }

        et_include_search_com.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftInputUtils.hideSoftInput(this, et_include_search_com)
                getData()
            }
            // Returning false lets the editor go on with its default handling of the action.
            false
        }

        et_include_search_com.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field never queries, which also covers the setText("") done after a
                // pick.
                if (!TextUtils.isEmpty(s)) {
                    getData()
                }
            }

        })

        val inquiryAddPartsAdapter = rv_inquiry_add_parts.adapter as InquiryAddPartsAdapter
        // position indexes data, the list the result adapter shows.
        inquiryAddPartsAdapter.setOnInquiryAddPartsItemClickListener { position: Int ->
            data[position].partsNumber = "1"//配件默认数量改为1
            // Picking the same result twice adds that object twice.
            addedData.add(data[position])
            rv_inquiry_add_parts_added.adapter?.notifyDataSetChanged()
            rv_inquiry_add_parts_added.visibility = View.VISIBLE
            rv_inquiry_add_parts.visibility = View.GONE
            // This clears the search; the resulting empty-text change starts no new query.
            et_include_search_com.setText("")
        }
    }

    override fun onClick(v: View?) {
    }


    override fun createPresenter(): BasePersenter<BaseView>? {
        // No base presenter is used; the search presenter is held in its own field.
        return null
    }

    fun getData() {
        // The text is trimmed first, so "  brake " is sent as "brake".
        inquiryAddPartsPresenter.addInquiryParts(
            et_include_search_com.text.toString().trim()
        )
    }

    override fun inquiryAddParts(inquiryAddPartsListBean: InquiryAddPartsListBean) {
        // Earlier results are dropped rather than merged.
        data.clear()
        data.addAll(inquiryAddPartsListBean.fittingsList)
        rv_inquiry_add_parts.adapter?.notifyDataSetChanged()
        rv_inquiry_add_parts.visibility = View.VISIBLE
        // Only one of the two lists is visible at a time: results after a search, the chosen parts
        // after a pick.
        rv_inquiry_add_parts_added.visibility = View.GONE
    }

    override fun onFail(msg: String) {
        // On failure only a toast appears; both lists keep their contents.
        showToast(msg)
    }
}
