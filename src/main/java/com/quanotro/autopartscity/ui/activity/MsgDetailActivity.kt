/*
 * Shows one message's title, creation time and HTML body, fetched by id through
 * MsgDetailPresenter. The id is read from the launching intent in onCreate, initData passes it to
 * the presenter, and onGetMsgDetail fills the views. onFail only shows a toast, so the views keep
 * their layout defaults.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.MsgDetailBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MsgDetailPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MsgDetailView
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.HtmlUtils

class MsgDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), MsgDetailView {

    private var hId: String = ""

    private lateinit var msgDetailPresenter: MsgDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read the "hid" extra before super.onCreate, so the id is already in place for any setup
        // hook that runs during the base class's onCreate.
        hId = intent.getStringExtra("hid")
        msgDetailPresenter = MsgDetailPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_msg_detail

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "详情"
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        msgDetailPresenter.getMsgDetail(hId)
    }

    override fun onClick(v: View) {

    }

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun onGetMsgDetail(msgDetailBean: MsgDetailBean) {
        findViewById<TextView>(R.id.tv_msg_detail_title).text = msgDetailBean.msgInfo.title
        findViewById<TextView>(R.id.tv_msg_detail_time).text = msgDetailBean.msgInfo.createDate
        // Made not focusable so the web view does not take focus from the rest of the screen.
        findViewById<WebView>(R.id.wv_msg_detail).isFocusable = false
        // The body is first passed through HtmlUtils.getHtmlFormatData and then loaded with a
        // fixed base address, so relative references in the content resolve against that address;
        // no history URL is given.
        findViewById<WebView>(R.id.wv_msg_detail).loadDataWithBaseURL(
            "http://resource.partsmall.example",
            HtmlUtils.getHtmlFormatData(msgDetailBean.msgInfo.content),
            "text/html; charset=UTF-8", null, null
        )
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }
}
