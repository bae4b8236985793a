/*
 * Shows a private chat screen whose title comes from the data URI of the launching intent. It only
 * sets that title and closes when back is pressed.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView

/*
私聊
 */
class ConversationActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_conversation
    }

    private var title = "私聊"


    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent must carry a data URI with a title query parameter. If either is missing, the
        // !! throws before super.onCreate runs.
        title = intent.data?.getQueryParameter("title")!!
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View?) {

    }

    override fun initData() {

    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }


}
