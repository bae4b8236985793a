/*
 * Lists the user's saved addresses and offers a footer link to add one. The intent flag
 * isSelectAddress is read before setup and handed to the adapter. The list is fetched from
 * initData and again on each onResume. onGetMyAddress replaces the whole list, because there is no
 * paging.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.MyAddressAdapter
import com.quanotro.autopartscity.bean.AddressBean
import com.quanotro.autopartscity.bean.MyAddressBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MyAddressPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MyAddressView
import com.quanotro.autopartscity.utils.showToast

class MyAddressActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), MyAddressView {

    private lateinit var myAddressPresenter: MyAddressPresenter
    private val data = ArrayList<AddressBean>()
    private lateinit var myAddressAdapter: MyAddressAdapter
    /**
     * Passed unchanged to the adapter, which decides how rows behave in selection mode; false when
     * the extra is absent.
     */
    private var isSelectAddress = false

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the flag is ready when initView builds the adapter.
        isSelectAddress = intent.getBooleanExtra("isSelectAddress", false)
        myAddressPresenter = MyAddressPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.activity_my_address

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的地址"

        findViewById<IRecyclerView>(R.id.rv_my_address).layoutManager = LinearLayoutManager(this)
        myAddressAdapter = MyAddressAdapter(this, data, isSelectAddress)
        findViewById<IRecyclerView>(R.id.rv_my_address).setIAdapter(myAddressAdapter)

        // Footer row inflated without a parent and added below the list, so it follows the last
        // address.
        val footView = layoutInflater.inflate(R.layout.foot_my_address_add, null)
        findViewById<IRecyclerView>(R.id.rv_my_address).addFooterView(footView)
        footView.findViewById<TextView>(R.id.tv_my_address_add).setOnClickListener {
            // No result is read back; the new address appears through the reload in onResume.
            startActivity(Intent(this, AddAddressActivity::class.java))
        }
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Reloads on every return to the screen, so edits made in other activities show here.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData() {
        myAddressPresenter.getMyAddress()
    }

    override fun initData() {
        getData()
    }

    override fun onClick(v: View) {

    }

    override fun onGetMyAddress(myAddressBean: MyAddressBean) {
        // Full replace: each reply becomes the whole list, so repeated loads never duplicate
        // entries.
        data.clear()
        data.addAll(myAddressBean.addressList)
        myAddressAdapter.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        // On failure the current list stays on screen unchanged.
        showToast(this, msg)
    }
}
