/*
 * Shows the goods of one order, identified by the "oid" extra, in a list under the review title.
 * OrderGoodsPresenter is built in onCreate, initData asks it for the goods, and it answers through
 * onGetPRODUCT or onFail. Both answers close the wait dialog and switch the MultiStateView to
 * content or error. The shared data list is refilled on each answer, and the load repeats whenever
 * a started activity returns a result.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.OrderShopAdapter
import com.quanotro.autopartscity.bean.HomeAdListBean
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.OrderGoodsPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MyCollectionView

class OrderGoodsListActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),MyCollectionView{
    private val data:ArrayList<ProductBean> = arrayListOf()
    private lateinit var orderGoodsPresenter: OrderGoodsPresenter
    private lateinit var orderId:String
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the presenter exists before any setup the base class
        // runs.
        orderGoodsPresenter = OrderGoodsPresenter(this)
        super.onCreate(savedInstanceState)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_order_goods_list
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_title).setText("评价")
        // A missing "oid" extra throws here, so callers must always pass it.
        orderId = intent.getStringExtra("oid")!!

        findViewById<RecyclerView>(R.id.rv_goods_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods_list).adapter = OrderShopAdapter(this,data)

    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

        getData()

    }

    fun getData() {
        // A fresh dialog is made on every load, so the isShowing check only guards show on that
        // new instance.
        loadDialog= WaitDialog(this)
        if (loadDialog!=null && !loadDialog!!.isShowing){
            loadDialog!!.show()
        }
        orderGoodsPresenter.getCollectionData(orderId)

    }

    /**
     * Reloads on any return, whatever the request or result code, so the goods list picks up
     * changes made on the opened screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getData()
    }

    override fun onGetADVERTISEMENT(myCollectionBean: List<HomeAdListBean>) {

    }

    override fun onFail(msg: String) {
        if (loadDialog!=null && loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }

        findViewById<MultiStateView>(R.id.multiStateView_shop_list).viewState=MultiStateView.VIEW_STATE_ERROR
    }

    override fun onClick(v: View?) {

    }

    override fun onGetPRODUCT(myCollectionBean: List<ProductBean>) {
        if (loadDialog!=null&& loadDialog!!.isShowing){
            loadDialog!!.dismiss()
        }
        // Clears and refills the same list object handed to OrderShopAdapter in initView, then
        // notifies the adapter. An empty result leaves the list empty but still shows the content
        // state.
        data.clear()
        data.addAll(myCollectionBean)
        findViewById<RecyclerView>(R.id.rv_goods_list).adapter?.notifyDataSetChanged()
        findViewById<MultiStateView>(R.id.multiStateView_shop_list).viewState=MultiStateView.VIEW_STATE_CONTENT
    }

    /**
     * The base presenter slot is left empty, and requests go through orderGoodsPresenter instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
       return null
       }
}
