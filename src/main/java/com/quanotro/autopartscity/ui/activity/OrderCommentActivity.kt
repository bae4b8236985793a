/*
 * Lets the user rate and comment on one order, identified by the "oid" extra. The commit button
 * checks for non-empty text and passes the order id, text and whole-number rating to
 * OrderCommentPresenter. On success the presenter calls commentOrder, which shows a dialog
 * offering to open the product's detail page; either choice closes this screen. Failures only show
 * a toast.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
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

class OrderCommentActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), OrderCommentView {
    // Created in onCreate after super.onCreate; createPresenter returns null, so the base class
    // holds no presenter.
    private lateinit var orderCommentPresenter: OrderCommentPresenter
    private var oid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set when the base class starts setting
        // up the screen.
        oid = intent.getStringExtra("oid")
        super.onCreate(savedInstanceState)
        orderCommentPresenter = OrderCommentPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_comment
    }

    override fun initView() {
        tv_title.text = "评论"
        et_order_comment_content.filters = arrayOf(EditeTextInputFilter())
        brb_order_comment.setClearRatingEnabled(false)
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        // Each tap raises a rating of 0 to 1 star, so a comment never goes out with no stars.
        brb_order_comment.setOnClickListener {
            if (brb_order_comment.rating == 0f) {   //最少1个星
                brb_order_comment.rating = 1f
            }
        }
        tv_order_comment_commit.setOnClickListener {
            // Content is checked after trimming, so whitespace-only input is refused with a toast
            // and nothing is sent.
            var empty =
                TextUtils.isEmpty(et_order_comment_content.text.toString().trim())
            if (empty) {
                showToast("请输入评价内容")
                return@setOnClickListener
            }
            // Sends the order id, the trimmed text and the rating cut to a whole number, so 3.5
            // stars is sent as "3".
            orderCommentPresenter.commentOrder(
                oid,
                et_order_comment_content.text.toString()
                    .trim(), brb_order_comment.rating.toInt().toString()
            )
        }
    }

    // Success callback from the presenter: shows its message, then asks whether to view the
    // comment on the product page.
    override fun commentOrder(msg: String, orderComBean: OrderComBean) {
        showToast(msg)
        showComCompletDialog(orderComBean.productId)
    }

    private fun showComCompletDialog(productId: String?) {
        DialogManager.showTipsDialog(
            this,
            "是否到详情页查看评论信息？",
            object : DialogManager.OnTipsDialogBtnClickListener {
                // Declining closes the screen; the empty onDismiss below adds nothing.
                override fun onCancle() {
                    finish()
                }

                override fun onDismiss() {
                }

                // Confirming opens the reviewed product's detail page and closes this screen, so
                // going back does not return to the form.
                override fun onConfirm() {
                    val intent = Intent(this@OrderCommentActivity, GoodsDetailActivity::class.java)
                    intent.putExtra("productId", productId)
                    startActivity(intent)
                    finish()
                }
            })
    }

    // Presenter failures only show the message, and the form keeps its text for another attempt.
    override fun onFail(msg: String) {
        showToast(msg)
    }

    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }
}
