/*
 * Lists delivery addresses for the user to pick. The presenter's address request fills the shared
 * data list. The confirm button posts every checked address on the default EventBus and closes the
 * screen. SendTypeActivity listens for that event and closes itself as well.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.SendAddressAdapter
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendAddressItemBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.SendAddressPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.SendAddressView
import com.quanotro.autopartscity.utils.showToast

import kotlinx.android.synthetic.main.activity_send_address.*

import org.greenrobot.eventbus.EventBus

class SendAddressActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), SendAddressView {
    private lateinit var sendAddressPresenter: SendAddressPresenter
    private lateinit var sendAddressAdapter: SendAddressAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the lateinit field is set before any setup the base
        // class runs.
        sendAddressPresenter = SendAddressPresenter(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * There is no base presenter; the screen drives sendAddressPresenter itself.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_address
    }

    override fun initView() {
        tv_title.text = "配送地址"
        rv_send_address.layoutManager = LinearLayoutManager(this)
        sendAddressAdapter = SendAddressAdapter(this, data)
        rv_send_address.adapter = sendAddressAdapter
    }

    override fun onClick(v: View?) {

    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        tv_send_address_confirm.setOnClickListener {
            val size = data.size
            // Posts one event per checked row. With none checked, nothing is posted and the screen
            // still closes.
            for (i in 0 until size) {
                if (data[i].isChecked) {
                    EventBus.getDefault().post(data[i])
                }
            }
            finish()
        }
    }

    override fun initData() {
        // The argument is a fixed value, not taken from anything the user chose.
        sendAddressPresenter.getSendAddress("330302")
    }

    override fun onGetSendAddress(commonListBean: CommonListBean<SendAddressItemBean>) {
        // Refills, in place, the list the adapter was given instead of replacing it, then redraws.
        data.clear()
        data.addAll(commonListBean.list)
        sendAddressAdapter.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        showToast(msg)
    }

    private var data = ArrayList<SendAddressItemBean>()
}
