/*
 * Serves as both the feedback screen and the report screen, chosen by the tag extra: "report"
 * switches the title and the hint text. On submit the trimmed text must not be empty. A report
 * then only shows a toast and closes the screen. Feedback is sent through FeedbackPresenter, which
 * answers through feedback or onFail.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.FeedbackPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.FeedbackView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast

//意见反馈
class FeedbackActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), FeedbackView {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    private lateinit var feedbackPresenter: FeedbackPresenter
    /**
     * Lazy, so the intent is read on first use. A missing extra becomes the string "null", because
     * a null String plus "" yields "null", and that selects feedback mode.
     */
    private val pageTag: String by lazy { intent.getStringExtra("tag") + "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedbackPresenter = FeedbackPresenter(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = if (pageTag == "report") "举报" else "意见反馈"
        findViewById<EditText>(R.id.et_feed_back_content).hint =
            if (pageTag == "report") "请在此输入您的举报内容，非常感谢！" else "请在此输入您的意见反馈，非常感谢！"
        // This replaces any filters set in the layout. EditeTextInputFilter is applied together
        // with a length filter that caps input at 200 characters.
        findViewById<EditText>(R.id.et_feed_back_content).filters = arrayOf(
            EditeTextInputFilter(), InputFilter.LengthFilter(200)
        )
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
            SoftInputUtils.hideSoftInput(this)
        }

        findViewById<TextView>(R.id.tv_feedback_save).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_feed_back_content).text.toString().trim())) {
                showToast(this, "请输入反馈内容")
                return@setOnClickListener
            }
            if (pageTag == "report") {
                showToast(this, "提交成功")
                finish()
                return@setOnClickListener
            }
            feedbackPresenter.feedback(findViewById<EditText>(R.id.et_feed_back_content).text.toString().trim())
        }
    }

    /**
     * Success path from the presenter: it shows the returned message, hides the keyboard and
     * closes the screen.
     */
    override fun feedback(msg: String) {
        showToast(this, msg)
        SoftInputUtils.hideSoftInput(this)
        finish()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }
}
