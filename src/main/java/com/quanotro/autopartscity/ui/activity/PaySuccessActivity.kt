/*
 * Confirms a completed payment by showing the paid amount from the "money" extra, and offers to
 * open the order list or go back to the main screen. Both extras must be present and money must
 * parse as a float, or the screen fails while opening.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils.NumberUtils

/**
 * 支付成功
 */
class PaySuccessActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(){

    private var money = ""
    private var oid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the values are ready before the base class's setup runs.
        money = intent.getStringExtra("money")!!
        oid = intent.getStringExtra("oid")!!
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText("支付成功")
        // A value such as "12.5" goes through toFloat and NumberUtils and is shown after the yen
        // sign. A non-numeric string throws NumberFormatException.
        findViewById<TextView>(R.id.tv_pay_success_money).text = "¥" + NumberUtils.get2BitPointFromFloat(money.toFloat())
    }

    override fun setListener() {

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_pay_success_to_order).setOnClickListener {
            // CLEAR_TOP with SINGLE_TOP reuses a MyOrderActivity already in the task and closes
            // the screens above it, instead of stacking a new copy. finish then removes this
            // screen if it was not already cleared.
            startActivity(Intent(this, MyOrderActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
          finish()

        }

        findViewById<TextView>(R.id.tv_pay_success_continu).setOnClickListener {
            // This screen is not finished here, so CLEAR_TOP removes it only when a MainActivity
            // sits below it in the task. The "position" extra of 1 is passed to MainActivity.
            startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("position", 1))
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }
}
