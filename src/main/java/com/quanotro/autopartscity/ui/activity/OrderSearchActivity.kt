/*
 * Searches one shop's orders by keyword and lists the matches. A search starts from the right-hand
 * title button or the keyboard's search or enter action. It also runs when an order's bottom
 * button is tapped, or when the screen resumes with results already shown. getData checks the box
 * and calls OrderSearchPresenter, which replies with onSearchOrder to refill the list or onFail to
 * show its message.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MyOrderAdapter
import com.quanotro.autopartscity.bean.OrderBean
import com.quanotro.autopartscity.bean.OrderListBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.OrderSearchPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.OrderSearchView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.MyUtils

/**
 * 订单搜索
 */
class OrderSearchActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), OrderSearchView{

    private val data:ArrayList<OrderBean> = ArrayList()
    private lateinit var orderSearchPresenter: OrderSearchPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so it is ready before the base class's setup runs.
        orderSearchPresenter=OrderSearchPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_search
    }

    var shopId = ""
    override fun initView() {
        findViewById<EditText>(R.id.et_comment_search).hint = "搜索"
        // Throws if the "shopId" extra is missing, and the value is sent with every search.
        shopId = intent.getStringExtra("shopId")!!

        findViewById<EditText>(R.id.et_comment_search).filters= arrayOf<InputFilter>(EditeTextInputFilter())

        findViewById<RecyclerView>(R.id.rv_order_search).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_order_search).adapter = MyOrderAdapter(this,data)

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            getData()
            SoftInputUtils.hideSoftInput(this)
        }
        // Many keyboards report action id UNSPECIFIED for Enter, so it triggers a search just like
        // the search key. Returning false lets the system still run its default handling for the
        // action.
        findViewById<EditText>(R.id.et_comment_search).setOnEditorActionListener { _, p1, _ ->
            if (p1 == EditorInfo.IME_ACTION_UNSPECIFIED ||
                    p1 == EditorInfo.IME_ACTION_SEARCH) {
                getData()
                SoftInputUtils.hideSoftInput(this)
            }
            return@setOnEditorActionListener  false
        }

        (findViewById<RecyclerView>(R.id.rv_order_search).adapter as MyOrderAdapter).setOnOrderBottomBtnClickListener { getData() }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while nothing has been found, so the first resume does not raise the
        // empty-keyword toast. Later resumes refresh the results after returning from another
        // screen.
        if (data.isNotEmpty()) {
            getData()
        }
    }

    override fun initData() {

    }

    fun getData() {
        //判断编辑框是否为空
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_comment_search).text.toString())) {
            MyUtils.showToast(getMActivity(), "请输入关键字", Gravity.CENTER)
            return
        }
        orderSearchPresenter.searchOrder(findViewById<EditText>(R.id.et_comment_search).text.toString().trim(),shopId)
    }

    override fun onClick(v: View?) {

    }

    override fun onSearchOrder(orderListBean: OrderListBean) {
        data.clear()
        // A null orderList throws here, while an empty one clears the shown results.
        data.addAll(orderListBean.orderList!!)
        findViewById<RecyclerView>(R.id.rv_order_search).adapter?.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        showToast(this,msg)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }
}
