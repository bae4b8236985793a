/*
 * Lets the user write a text review and pick a star rating for the order whose id arrives in the
 * "oid" extra, then sends both through OrderCommentPresenter. That presenter is built by hand in
 * onCreate, since createPresenter returns null. The presenter answers through commentOrder on
 * success or onFail on error. On success, a tips dialog offers to open GoodsDetailActivity for the
 * returned product; confirming or cancelling closes this screen.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.OrderComBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.OrderCommentPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.OrderCommentView
import com.quanotro.autopartscity.utils.DialogManager
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_order_comment.*

/**
 * 订单评论
 */
class OrderCommentActivity2 : BaseActivity<BaseView, BasePersenter<BaseView>>(), OrderCommentView {

    private var oid: String = ""
    // Assigned only after super.onCreate, so it is safe to use from click handlers but not
    // earlier.
    private lateinit var orderCommentPresenter: OrderCommentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        oid = intent.getStringExtra("oid")
        super.onCreate(savedInstanceState)
        orderCommentPresenter = OrderCommentPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_comment
    }

    override fun initView() {
        tv_title.text = "评论"
        et_order_comment_content.filters = arrayOf<InputFilter>(EditeTextInputFilter())
        brb_order_comment.setClearRatingEnabled(false)
    }

    override fun initData() {

    }

    override fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Tapping the bar while it shows zero stars raises it to one, keeping the submitted rating
        // above zero.
        brb_order_comment.setOnClickListener {
            if (brb_order_comment.rating == 0f) {
                brb_order_comment.rating = 1f
            }
        }
        tv_order_comment_commit.setOnClickListener {
            // Input that is empty or whitespace only is rejected before any request.
            if (TextUtils.isEmpty(et_order_comment_content.text.toString().trim())) {
                showToast(this@OrderCommentActivity2, "请输入评价内容")
                return@setOnClickListener
            }
            // The rating is truncated to a whole number, e.g. 3.5 becomes "3"; the content is sent
            // trimmed.
            orderCommentPresenter.commentOrderGoods(oid, et_order_comment_content.text.toString().trim(), brb_order_comment.rating.toInt().toString())
        }
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }


    override fun onClick(v: View) {

    }

    override fun commentOrder(msg: String, orderComBean: OrderComBean) {
        showToast(this, msg)
        showComCompletDialog(orderComBean.productId)
    }

    // Only onConfirm and onCancle finish the activity; onDismiss leaves it open.
    private fun showComCompletDialog(productId: String) {
        DialogManager.showTipsDialog(this, "是否到详情页查看评论信息？", object : DialogManager.OnTipsDialogBtnClickListener{
            override fun onDismiss() {

            }

            override fun onConfirm() {
                val intent = Intent(this@OrderCommentActivity2, GoodsDetailActivity::class.java)
                intent.putExtra("productId", productId)
                startActivity(intent)
                finish()
            }

            override fun onCancle() {
                finish()
            }
        })
    }

    override fun onFail(msg: String) {
        showToast(this, msg)
    }

}
