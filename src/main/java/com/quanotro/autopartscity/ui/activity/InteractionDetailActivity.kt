/*
 * Shows one interaction post with its comments and lets the user like it, comment on it, reply to
 * a comment, or message or call the poster. getData asks the detail presenter for the post, and
 * onGetInteractionDetail refills the shared lists data and picData in place and refreshes the
 * header views. Every successful like, comment or reply callback calls getData again, so the whole
 * post is reloaded rather than patched locally. Tap handlers set commentType, replyCommentId and
 * replyUserId, and sendComment reads them to choose between a comment and a reply.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InteractionDetailComAdapter
import com.quanotro.autopartscity.adapter.PicAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommentBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.bean.InteractionDetailBean
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ObservableScrollViewCallbacks
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ScrollState
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InteractionCommentPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionDetailPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionParisePresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionReplyPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InteractionCommentView
import com.quanotro.autopartscity.mvp.view.InteractionDetailView
import com.quanotro.autopartscity.mvp.view.InteractionPariseView
import com.quanotro.autopartscity.mvp.view.InteractionReplyView
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.activity_interaction_detail.*
import kotlinx.android.synthetic.main.include_interaction_top.*

/**
 * 互动详情Activity
 */
class InteractionDetailActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InteractionDetailView, InteractionPariseView, InteractionCommentView, InteractionReplyView {

    // Each presenter gets this activity as its view; all four are assigned in onCreate before
    // super.onCreate, so they exist before any other method uses them.
    private lateinit var interactionDetailPresenter: InteractionDetailPresenter
    private lateinit var parisePresenter: InteractionParisePresenter
    private lateinit var commentPresenter: InteractionCommentPresenter
    private lateinit var replyPresenter: InteractionReplyPresenter

    // Assigned only in onGetInteractionDetail and replaced on every reload.
    private lateinit var interactionDetailBean: InteractionDetailBean

    private var interactionId = ""
    // 0 means a comment on the interaction itself and 1 a reply to a comment; sendComment uses it
    // to pick the presenter and showSoftInput uses it to pick the hint prefix.
    private var commentType = 0
    // These two ids are only read when commentType is 1 and keep the values from the last reply
    // tap until another one overwrites them.
    private var replyCommentId = ""
    private var replyUserId = ""
    private lateinit var headView: View

    // The adapters hold these same list objects, so they are only cleared and refilled; assigning
    // a new list would leave the adapters showing the old one.
    private var data: ArrayList<CommentBean> = arrayListOf()
    private var picData: ArrayList<String> = arrayListOf()
    // Set by a tap that opens the input bar; the scroll callback consumes it once so that the
    // scroll caused by the tap does not close the bar again.
    private var isClick=false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching intent must carry "interactionId"; without it the non-null assertion
        // throws.
        interactionId = intent.getStringExtra("interactionId")!!
        interactionDetailPresenter = InteractionDetailPresenter(this)
        parisePresenter = InteractionParisePresenter(this)
        commentPresenter = InteractionCommentPresenter(this)
        replyPresenter = InteractionReplyPresenter(this)

        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_interaction_detail

    override fun initView() {
        tv_title.text = "详情"

        irv_interaction_detail.layoutManager = LinearLayoutManager(this)
        irv_interaction_detail.iAdapter = InteractionDetailComAdapter(this, data)

        // Inflated without a parent and added as the list header, so the post scrolls together
        // with its comments; its views are reached through headView.findViewById.
        headView = LayoutInflater.from(this).inflate(R.layout.include_interaction_top, null)
        irv_interaction_detail.addHeaderView(headView)
        headView.findViewById<View>(R.id.view_interaction_top_divider).visibility = View.GONE//去除主评论 评论Item上下的分界线
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).layoutManager = GridLayoutManager(this, 3)
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).adapter = PicAdapter(this, picData, picData)
        // Disabling nested scrolling keeps the picture grid from scrolling on its own inside the
        // outer list.
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).isNestedScrollingEnabled=false
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).isFocusableInTouchMode=false
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).requestFocus()
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }//返回
        et_include_com_comment.setOnEditorActionListener { _, actionId, _ ->//软件盘中的确认按钮
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendComment()
                hideSoftInput()
            }
            false
        }
        tv_include_com_comment_send.setOnClickListener {//“发送”按钮
            sendComment()
            hideSoftInput()
        }
        headView.findViewById<TextView>(R.id.tv_interaction_top_parise_num).setOnClickListener {//点赞主评论
            // Needs only interactionId, so liking works even before the detail has loaded; the
            // result arrives in pariseInteraction.
            parisePresenter.pariseInteraction(interactionId)
        }
        headView.findViewById<TextView>(R.id.tv_interaction_top_comment).setOnClickListener {//点击评论主评论
            if (!::interactionDetailBean.isInitialized) return@setOnClickListener
            commentType = 0
            // interactionDetailBean is lateinit and only set in onGetInteractionDetail, so these
            // header handlers do nothing until the detail has loaded.
            showSoftInput(interactionDetailBean.interactionInfo.accountInfo.companyName)
            isClick=true
        }
        headView.findViewById<TextView>(R.id.tv_interaction_top_private).setOnClickListener {//点击私信
            if (!::interactionDetailBean.isInitialized) return@setOnClickListener
            TIMUtils.startConversation(this, interactionDetailBean.interactionInfo.accountInfo.accountInfoId, interactionDetailBean.interactionInfo.accountInfo.companyName)
        }
        irv_interaction_detail.addScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onDownMotionEvent() {

            }

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
            }

            // A scroll change that does not follow a tap hides the input on the first scroll of a
            // gesture; because isClick is reset on every scroll change, only one event after a tap
            // is skipped.
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                if(!isClick) {
                    if (firstScroll) {
                        hideSoftInput()
                    }
                }
                isClick=false
            }
        })
        (irv_interaction_detail.iAdapter as InteractionDetailComAdapter).setOnReplayListener { commentPosition,replyPosition, type ->
            commentType = 1
            replyCommentId = data[commentPosition].commentId
            when (type) {
                0 -> {
                    replyUserId = data[commentPosition].fromUser.accountInfoId
                    showSoftInput(data[commentPosition].fromUser.companyName)
                }
                1 -> {
                    replyUserId = data[commentPosition].replies[replyPosition].fromUser.accountInfoId
                    showSoftInput(data[commentPosition].replies[replyPosition].fromUser.companyName)
                }
            }
            isClick=true
        }
        headView.findViewById<ImageView>(R.id.iv_item_interaction_list_phone).setOnClickListener {
            if (!::interactionDetailBean.isInitialized) return@setOnClickListener
            PhoneUtils.callPhone(this, interactionDetailBean.interactionInfo.accountInfo.telephone, "", interactionDetailBean.interactionInfo.accountInfo.accountInfoId)
        }
    }

    /**
     * 显示软件盘并设置提示内容
     */
    fun showSoftInput(hint: String) {
        // Callers must set commentType before calling, because the hint prefix is chosen from it.
        ll_include_com_comment.visibility = View.VISIBLE
        et_include_com_comment.isFocusable = true
        et_include_com_comment.isFocusableInTouchMode = true
        et_include_com_comment.requestFocus()
        et_include_com_comment.hint = "${if (commentType == 0) "评论：" else "回复："}$hint"
        SoftInputUtils.showSoftInput(this, et_include_com_comment)
    }

    /**
     * 隐藏软件盘
     */
    fun hideSoftInput() {
        // Hides the whole comment bar, not only the keyboard; typed text stays in the field.
        ll_include_com_comment.visibility = View.GONE
        SoftInputUtils.hideSoftInput(this,et_include_com_comment)
    }

    /**
     * 执行评论互动账号/回复互动账号评论
     */
    private fun sendComment() {
        // Blank or whitespace-only input only shows a toast. Otherwise the trimmed text is sent,
        // and both callers hide the input either way.
        if (TextUtils.isEmpty(et_include_com_comment.text.toString().trim())) {
            showToast("请输入回复内容")
            return
        }
        // A commentType other than 0 or 1 sends nothing.
        if (commentType == 0) {
            commentPresenter.commentInteraction(interactionId, et_include_com_comment.text.toString().trim())
        } else if (commentType == 1) {
            replyPresenter.replyInteraction(replyCommentId, et_include_com_comment.text.toString().trim(), replyUserId)
        }
    }

    override fun initData() {
        getData()
    }

    /**
     * 获取互动详情
     */
    fun getData() {
        // Each call fetches the full post, including all comments and the like state.
        interactionDetailPresenter.getInteractionDetail(interactionId)
    }

    override fun onGetInteractionDetail(interactionDetailBean: InteractionDetailBean) {
        this.interactionDetailBean = interactionDetailBean
        // When the poster is the current user, the phone, comment and private-message buttons are
        // hidden. No code here makes them visible again.
        if(interactionDetailBean.interactionInfo.accountInfo.accountInfoId== AutoPartsApplication.getUserId()){
            headView.findViewById<ImageView>(R.id.iv_item_interaction_list_phone).visibility=View.GONE
            headView.findViewById<TextView>(R.id.tv_interaction_top_comment).visibility=View.GONE
            headView.findViewById<TextView>(R.id.tv_interaction_top_private).visibility=View.GONE
        }

        // Picture URLs are copied into the list the grid adapter holds, then that adapter is
        // notified.
        picData.clear()
        interactionDetailBean.interactionInfo.pictures.forEach {
            picData.add(it.url)
        }
        headView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).adapter?.notifyDataSetChanged()
        // The comment list is replaced entirely with the server's comments, so local edits never
        // need merging.
        data.clear()
        data.addAll(interactionDetailBean.interactionInfo.comments)
        irv_interaction_detail.iAdapter.notifyDataSetChanged()

        // The avatar path is appended to a fixed resource host, and the default head image serves
        // as placeholder.
        GlideUtils.loadImageViewCircleImg(this, "http://resource.partsmall.example/${interactionDetailBean.interactionInfo.accountInfo.userhead}", iv_interaction_top_head, R.mipmap.img_default_head)
        tv_interaction_name.text = interactionDetailBean.interactionInfo.accountInfo.companyName
        tv_interaction_top_content.text = interactionDetailBean.interactionInfo.content
        tv_interaction_top_time.text = interactionDetailBean.interactionInfo.createDate
        tv_interaction_top_parise_num.text = interactionDetailBean.interactionInfo.thumbNo
        // The like count text is selected when isThumb is "1"; the comment label counts comments,
        // e.g. three comments give "评论3".
        tv_interaction_top_parise_num.isSelected = interactionDetailBean.interactionInfo.isThumb == "1"
        tv_interaction_top_comment_num.text = "评论${interactionDetailBean.interactionInfo.comments.size}"
    }

    // The returned bean is not read; a successful like just triggers a full reload to show the new
    // count and state.
    override fun pariseInteraction(interactionBean: InteractionBean) {
        getData()
    }

    override fun commentInteraction(interactionBean: InteractionBean) {
        // Clears the field so the next comment starts empty; the bar itself was already hidden by
        // the send handler.
        SoftInputUtils.hideSoftInput(this)
        et_include_com_comment.setText("")
        getData()
    }

    override fun replyInteraction(interactionBean: InteractionBean) {
        SoftInputUtils.hideSoftInput(this)
        et_include_com_comment.setText("")
        getData()
    }

    // Stops the list's refresh indicator and shows the message; commentType, reply ids and typed
    // text stay as they were, so the user can resend.
    override fun onFail(msg: String) {
        irv_interaction_detail.setRefreshing(false)
        showToast(msg)
    }

    // No base presenter is used; this activity drives its four presenters itself.
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onClick(v: View?) {
    }
}
