/*
 * Shows a summary of the user's message categories: comments, inquiries, orders, system messages
 * and business notices. Each row shows the latest item, its time and an unread badge. MsgPresenter
 * fetches the summary each time the screen resumes and delivers it to getMsg, or delivers an error
 * text to onFail. Tapping a row opens that category's own screen.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.MsgListBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.MsgPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.MyMsgView
import com.quanotro.autopartscity.utils.showToast

class MsgActivity:BaseActivity<BaseView,BasePersenter<BaseView>>(),MyMsgView {
    override fun getLayoutId(): Int=R.layout.activity_msg
    override fun createPresenter(): BasePersenter<BaseView>? =null
    private lateinit var msgPresenter: MsgPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the presenter already exists if any creation step of
        // the base class reaches into this class.
        msgPresenter=MsgPresenter(this)
        super.onCreate(savedInstanceState)
    }
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text="消息通知"
    }
    override fun initData() {
    }
    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_msg_comment).setOnClickListener {
            startActivity(Intent(this,MsgCommentActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_msg_inquiry).setOnClickListener {
            startActivity(Intent(this,MsgInquiryActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_msg_order).setOnClickListener {
            startActivity(Intent(this,MsgOrderActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_msg_system).setOnClickListener {
            startActivity(Intent(this,MsgSystemActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.ll_bus_notice).setOnClickListener {
            // Business notices reuse the system message screen and are told apart by the extra
            // "bus" set to 1.
            startActivity(Intent(this,MsgSystemActivity::class.java).apply {
                putExtra("bus",1)
            })
        }
    }
    /**
     * Refreshes on every resume, including when the user returns from a category screen, so the
     * rows and badges reflect messages read there.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    fun getData(){
        msgPresenter.getMsg()
    }
    override fun onClick(p0: View?) {
    }
    override fun getMsg(msgListBean: MsgListBean) {
        findViewById<TextView>(R.id.tv_msg_comment_content).text=msgListBean.interactionMsg.content
        findViewById<TextView>(R.id.tv_msg_comment_time).text=msgListBean.interactionMsg.createDate
        findViewById<TextView>(R.id.tv_msg_order_content).text=msgListBean.orderMsg.content
        findViewById<TextView>(R.id.tv_msg_order_time).text=msgListBean.orderMsg.createDate
        findViewById<TextView>(R.id.tv_msg_inquiry_content).text=msgListBean.enquiryMsg.content
        findViewById<TextView>(R.id.tv_msg_inquiry_time).text=msgListBean.enquiryMsg.createDate
        // The system row shows the message title, while the other rows show the message content.
        findViewById<TextView>(R.id.tv_msg_system_content).text=msgListBean.systemMsg.title
        findViewById<TextView>(R.id.tv_msg_system_time).text=msgListBean.systemMsg.createDate
        // Badges show only for a positive unread count: 0 hides the badge with GONE, and 3 shows
        // it.
        findViewById<TextView>(R.id.tv_msg_comment_unread).visibility=if (msgListBean.interactionMsg.noReadNumber>0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_msg_order_unread).visibility=if (msgListBean.orderMsg.noReadNumber>0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_msg_inquiry_unread).visibility=if (msgListBean.enquiryMsg.noReadNumber>0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_msg_system_unread).visibility=if (msgListBean.systemMsg.noReadNumber>0) View.VISIBLE else View.GONE
        // The business section is the only one checked for null. When it is missing, its views
        // keep whatever they last showed, either from the layout or from an earlier response.
        if (msgListBean.businessMsg!=null){
            findViewById<TextView>(R.id.tv_bus_notice_content).text=msgListBean.businessMsg.content
            findViewById<TextView>(R.id.tv_bus_notice_time).text=msgListBean.businessMsg.createDate
            findViewById<TextView>(R.id.tv_bus_notice_unread).visibility=if (msgListBean.businessMsg.noReadNumber>0) View.VISIBLE else View.GONE
        }
    }
    override fun onFail(msg: String) {
        showToast(this,msg)
    }
}
