/*
 * Lets the user pick one of two inquiry methods and passes the vehicle info and selection flag it
 * was started with on to the chosen screen. Both values are read from the launching intent in
 * onCreate, kept in fields, and copied unchanged into whichever next intent a click builds.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView

class InquiryTypeActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {

    private lateinit var vinQueryBean: VinQueryBean
    private var isSelect: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_inquiry_type
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "询价方式"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching intent must carry a VinQueryBean under "vinInfo", because a missing extra
        // makes this non-null cast throw.
        vinQueryBean = intent.getSerializableExtra("vinInfo") as VinQueryBean
        // Defaults to false when the caller sent no flag.
        isSelect = intent.getBooleanExtra("isSelected",false)
        // Both extras are read before super.onCreate, so the fields are set before the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }

        // 询价方式1
        findViewById<LinearLayout>(R.id.ll_inquiry_type_one)
            .setOnClickListener {

                // Both options forward the same two extras under the same keys and differ only in
                // the target activity.
                val intent = Intent(this,InquiryTypeOneActivity::class.java)
                intent.putExtra("vinInfo",vinQueryBean)
                intent.putExtra("isSelected",isSelect)
                startActivity(intent)
            }

        // 询价方式2
        findViewById<LinearLayout>(R.id.ll_inquiry_type_two)
            .setOnClickListener {

                val intent = Intent(this,InquiryTypeTwoActivity::class.java)
                intent.putExtra("vinInfo",vinQueryBean)
                intent.putExtra("isSelected",isSelect)
                startActivity(intent)
            }
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        // Returns null, so this screen has no presenter.
        return null
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }
}
