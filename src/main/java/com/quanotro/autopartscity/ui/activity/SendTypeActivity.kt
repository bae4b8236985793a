/*
 * Lets the user choose a delivery type from the list the presenter returns. Confirm posts each
 * checked type on the default EventBus. When the checked type is the one named 自提, it opens
 * SendAddressActivity and stays open; otherwise it closes. The screen is registered on EventBus
 * for its whole life and closes when an address event arrives, so confirming an address closes
 * both screens.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.SendTypeAdapter
import com.quanotro.autopartscity.bean.CommonListBean
import com.quanotro.autopartscity.bean.SendAddressItemBean
import com.quanotro.autopartscity.bean.SendTypeItemBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.SendTypePresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.SendTypeView
import com.quanotro.autopartscity.utils.showToast

import kotlinx.android.synthetic.main.activity_send_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SendTypeActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), SendTypeView {
    private lateinit var sendTypePresenter: SendTypePresenter
    private lateinit var sendTypeAdapter: SendTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the lateinit field is set before any setup the base
        // class runs.
        sendTypePresenter = SendTypePresenter(this)
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate and unregistered in onDestroy, so onSendAddress can
        // still fire while the address screen is open on top.
        EventBus.getDefault().register(this)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_type
    }

    override fun initView() {
        tv_title.text = "配送方式"
        rv_send_type.layoutManager = LinearLayoutManager(this)
        sendTypeAdapter = SendTypeAdapter(this, data)
        rv_send_type.adapter = sendTypeAdapter
    }

    override fun onClick(v: View?) {

    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        tv_send_type_confirm.setOnClickListener {
            val size = data.size
            // The type is posted before any address is chosen, whichever branch follows.
            for (i in 0 until size) {
                if (data[i].isChecked) {
                    EventBus.getDefault().post(data[i])
                }
            }
            if (checkIsSelfRecive()) {
                startActivity(Intent(this, SendAddressActivity::class.java))
            } else {
                finish()
            }
        }
    }

    /**
     * Matches only the exact display name 自提 on a checked row. Any other checked type, or none,
     * returns false.
     */
    private fun checkIsSelfRecive(): Boolean {
        val size = data.size
        for (i in 0 until size) {
            if (data[i].distributionTypeName == "自提" && data[i].isChecked) {
                return true
            }
        }
        return false
    }

    override fun initData() {
        sendTypePresenter.getSendType()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onGetSendType(commonListBean: CommonListBean<SendTypeItemBean>) {
        data.clear()
        data.addAll(commonListBean.list)
        sendTypeAdapter.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        showToast(msg)
    }

    /**
     * Runs when SendAddressActivity posts the chosen address. Closing here takes the user back
     * past this screen too.
     */
    @Subscribe
    fun onSendAddress(sendAddressItemBean: SendAddressItemBean) {
        finish()
    }

    /**
     * The same list instance the adapter holds; onGetSendType clears and refills it in place.
     */
    private var data = ArrayList<SendTypeItemBean>()
}
