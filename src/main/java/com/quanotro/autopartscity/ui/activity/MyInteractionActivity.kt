/*
 * Shows the signed-in user's own published interaction posts in a paged, pull-to-refresh list, and
 * lets them like, comment on or reply to those posts and start publishing a new post from the
 * camera or gallery. List loading goes through getData into MyInteractionListPresenter, and
 * results come back through onGetInteractionList or onFail, which keep the shared page counter,
 * the data list and the load-more footer in step. The adapter's click callbacks store the comment
 * target in commentType, interactionId, replyCommentId and replyUserId and open the input bar;
 * sendComment later reads those fields, so a click must precede a send. Publishing starts at
 * tv_right: a permission check, a camera-or-gallery dialog, then onActivityResult forwards the
 * chosen files to PublishInteractionActivity with a type extra.
 */
package com.quanotro.autopartscity.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.kennyc.view.MultiStateView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InteractionMyAdapter
import com.quanotro.autopartscity.bean.CommentBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.bean.InteractionListBean
import com.quanotro.autopartscity.bean.ReplyBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ObservableScrollViewCallbacks
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ScrollState
import com.quanotro.autopartscity.dialog.SelectPhotoDialog
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InteractionCommentPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionParisePresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionReplyPresenter
import com.quanotro.autopartscity.mvp.presenter.MyInteractionListPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InteractionCommentView
import com.quanotro.autopartscity.mvp.view.InteractionListView
import com.quanotro.autopartscity.mvp.view.InteractionPariseView
import com.quanotro.autopartscity.mvp.view.InteractionReplyView
import com.quanotro.autopartscity.utils.EditeTextInputFilter
import com.quanotro.autopartscity.utils.PermissionUtils
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.FileSizeUtils
import com.quanotro.autopartscity.utils2.FileUtils
import com.quanotro.autopartscity.utils2.GlideEngine
import com.quanotro.autopartscity.utils2.MyUtils
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import kotlinx.android.synthetic.main.activity_interaction.*

import java.io.File

/**
 * Acts as the view for four presenters at once; createPresenter returns null, so the presenters
 * held in the lateinit fields below drive every request and answer through the overridden
 * callbacks.
 */
class MyInteractionActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    InteractionListView,
    InteractionPariseView,
    InteractionCommentView,
    InteractionReplyView {

    /**
     * One-based page number sent to the list presenter; refresh, onResume and a successful comment
     * or reply reset it to 1, load-more increments it, and onFail undoes that increment.
     */
    private var page = 1
    /**
     * True only from a load-more request until its answer or failure, so onFail can tell a failed
     * page fetch from a failed refresh, like or comment.
     */
    private var loadingMore = false
    /**
     * The same list instance is handed to InteractionMyAdapter in initView, so each change here
     * must be followed by a notify call, and adapter positions index straight into it.
     */
    private val data = ArrayList<InteractionBean>()
    private lateinit var interactionListPresenter: MyInteractionListPresenter
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    private lateinit var parisePresenter: InteractionParisePresenter
    private lateinit var commentPresenter: InteractionCommentPresenter
    private lateinit var replyPresenter: InteractionReplyPresenter
    /**
     * Set after a comment or reply click so the scroll that click starts does not immediately
     * close the input bar; the next scroll callback clears it.
     */
    private var isClick = false
    /**
     * Chooses both the hint prefix in showSoftInput and the presenter used by sendComment; the
     * click handlers set it before calling showSoftInput.
     */
    private var commentType: Int = 0// 1:reply
    /**
     * Target post for a plain comment; it keeps its value until the next comment click.
     */
    private var interactionId: String = ""
    /**
     * Id of the comment a reply belongs to, even when the reply answers another reply.
     */
    private var replyCommentId: String = ""
    /**
     * Account that a reply is addressed to, taken from either the comment author or the tapped
     * reply's author.
     */
    private var replyUserId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenters are assigned before super.onCreate; moving these lines after it would
        // leave the lateinit fields unset for any code the base onCreate runs.
        interactionListPresenter = MyInteractionListPresenter(this)
        parisePresenter = InteractionParisePresenter(this)
        commentPresenter = InteractionCommentPresenter(this)
        replyPresenter = InteractionReplyPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interaction
    }

    override fun initData() {}

    override fun initView() {
        tv_title.text = "我的发布"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "发布"
        et_include_com_comment.filters = arrayOf<InputFilter>(EditeTextInputFilter())

        irv_interaction.layoutManager = LinearLayoutManager(this)
        // The footer is kept so refresh, load-more and list callbacks can switch its status.
        loadMoreFooterView = irv_interaction.loadMoreFooterView as LoadMoreFooterView
        irv_interaction.iAdapter = InteractionMyAdapter(this, data)
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        tv_right.setOnClickListener { selectMedia() }
        // A long press skips both the permission check and media picking and opens the publish
        // screen with type 2 and no data extra.
        tv_right.setOnLongClickListener {
            startActivity(
                Intent(
                    this,
                    PublishInteractionActivity::class.java
                ).putExtra("type", 2)
            )
            true
        }
        et_include_com_comment.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only IME_NULL or the search action sends; returning false lets the editor go on
                // with its default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sendComment()
                    SoftInputUtils.hideSoftInput(this@MyInteractionActivity)
                }
                return false
            }
        })
        tv_include_com_comment_send.setOnClickListener { sendComment() }

        irv_interaction.addScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            /**视图滚动时调用*/
            override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                // Closes the input only on the first scroll event of a gesture, and not when that
                // scroll came from a comment or reply click.
                if (!isClick && firstScroll) { // 滑动时关闭键盘
                    hideSoftInput()
                }
                isClick = false// 滚动后不是点击
            }

            /**手指按下*/
            override fun onDownMotionEvent() {}

            /**手指离开*/
            override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

        })
        irv_interaction.setOnRefreshListener {// 下拉刷新
            // The footer is hidden before reloading so a THE_END left from the previous listing
            // does not persist.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            page = 1
            getData()
        }
        irv_interaction.setOnLoadMoreListener(// 加载更多
            {
                // Loads another page only if the footer allows it and the list already has rows;
                // with page 2 loaded this asks for page 3, otherwise the footer shows THE_END.
                if (loadMoreFooterView.canLoadMore() && irv_interaction.iAdapter.itemCount > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING)
                    page++
                    loadingMore = true
                    getData()
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
                }
            })
        // The cast holds because initView installs an InteractionMyAdapter as iAdapter.
        val mAdapter = irv_interaction.iAdapter as InteractionMyAdapter
        mAdapter.setInteractionButtonClickListener(object :
            InteractionMyAdapter.InteractionButtonClickListener {
            override fun onPariseClick(position: Int) {
                // The updated post comes back in pariseInteraction, which matches it by
                // interactionId rather than by this position.
                parisePresenter.pariseInteraction(data[position].interactionId)
            }

            override fun onCommentClick(position: Int) {
                commentType = 0
                interactionId = data[position].interactionId
                showSoftInput(data[position].accountInfo.companyName)
                // isClick is set after starting this scroll so the scroll callback it triggers
                // keeps the input bar open.
                irv_interaction.smoothScrollToPosition(position + 3)
                isClick = true
            }

            override fun onReplyClick(
                position: Int,
                comPosition: Int,
                replyPosition: Int,
                type: Int
            ) {
                commentType = 1
                // Elements of comments and replies are cast to CommentBean and ReplyBean; a reply
                // to a reply still uses the parent comment's id and differs only in replyUserId.
                replyCommentId = (data[position].comments[comPosition] as CommentBean).commentId
                // Type 0 addresses the comment's author, type 1 the author of the tapped reply;
                // any other value keeps replyUserId from the previous click.
                when (type) {
                    0 -> { // comment
                        replyUserId =
                            (data[position].comments[comPosition] as CommentBean).fromUser.accountInfoId
                        showSoftInput(
                            (data[position].comments[comPosition] as CommentBean)
                                .fromUser.companyName
                        )
                    }
                    1 -> { // reply
                        replyUserId =
                            ((data[position].comments[comPosition] as CommentBean)
                                .replies[replyPosition] as ReplyBean).fromUser.accountInfoId
                        showSoftInput(
                            ((data[position].comments[comPosition] as CommentBean)
                                .replies[replyPosition] as ReplyBean).fromUser.companyName
                        )
                    }
                }
                isClick = true
            }
        })
    }

    /**
     * onRequestPermissionsResult opens the media dialog only when the request code equals this
     * value.
     */
    val ACTION_REQUEST_PERMISSIONS: Int = 21

    /**
     * Asks for storage, audio and camera permissions together; only a grant reaches selectVideo, a
     * denial shows a toast.
     */
    private fun selectMedia() {
        val utils = PermissionUtils(mActivity!!)
        utils.setCallBack(object : PermissionUtils.CallBack {
            override fun onGrant() {
                selectVideo()
            }

            override fun onDenied() {
                Toast.makeText(mActivity!!, "权限未授权", Toast.LENGTH_LONG).show()
            }
        })
        utils.startPermission(
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            )
        )
    }

    private fun selectVideo() {
        // Choice 0 opens CameraActivity under request code 99, whose results onActivityResult
        // reads; any other choice opens the gallery under PictureConfig.CHOOSE_REQUEST.
        val dialog = SelectPhotoDialog(mActivity!!) { i, _ ->
            if (i == 0) {
                val intent = Intent(mActivity, CameraActivity::class.java)
                intent.putExtra("camera_type", 259)
                startActivityForResult(intent, 99)
            } else {
                // The picker takes up to 9 items, at most one video, and videos of at most 15 s.
                PictureSelector.create(mActivity).openGallery(PictureMimeType.ofAll())
                    .isCamera(false).maxVideoSelectNum(1).maxSelectNum(9).minSelectNum(1).videoMaxSecond(15)
                    .recordVideoSecond(15).imageEngine(GlideEngine.createGlideEngine()).isEnableCrop(false)
                    .isWithVideoImage(false).forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
        dialog.showDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // ANDs every result, so one denial fails the whole request: [GRANTED, DENIED] gives false
        // and the toast; an empty array leaves it true.
        var flag = true
        for (grant in grantResults) { // 判断权限是否开启
            flag = flag and (grant == PackageManager.PERMISSION_GRANTED)
        }
        if (flag) {
            when (requestCode) {
                ACTION_REQUEST_PERMISSIONS -> selectVideo()
            }
        } else {
            Toast.makeText(mActivity!!, "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This runs on every return to the screen, including coming back from publishing or the
     * camera, and reloads from the first page.
     */
    override fun onResume() {
        super.onResume()
        // Hiding the footer and resetting page makes each return to this screen replace the list
        // instead of appending to it.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        page = 1
        getData()
    }

    /** 获取数据 */
    fun getData() {
        // Its answer arrives asynchronously in onGetInteractionList or onFail, which read the page
        // value current at that time.
        interactionListPresenter.getMyInteractionList(page)
    }

    /** 显示键盘 */
    fun showSoftInput(hint: String) {
        ll_include_com_comment.visibility = View.VISIBLE
        et_include_com_comment.isFocusable = true
        et_include_com_comment.isFocusableInTouchMode = true
        et_include_com_comment.requestFocus()
        // commentType must already be set by the caller, since it picks the comment or reply
        // prefix placed before the given name.
        et_include_com_comment.hint = (if (commentType == 0) "评论：" else "回复：") + hint
        SoftInputUtils.showSoftInput(this, et_include_com_comment)
    }

    /** 隐藏键盘 */
    fun hideSoftInput() {
        // Hides the whole input bar as well as the keyboard, unlike the SoftInputUtils call alone.
        ll_include_com_comment.visibility = View.GONE
        SoftInputUtils.hideSoftInput(this, et_include_com_comment)
    }

    /** 发送评论 */
    private fun sendComment() {
        // Text that is empty after trimming sends nothing; the box is cleared only in the comment
        // and reply success callbacks.
        if (TextUtils.isEmpty(et_include_com_comment.text.toString().trim())) {
            showToast(this, "请输入回复内容")
            return
        }
        // A commentType other than 0 or 1 sends nothing.
        when (commentType) { // 0:comment; 1:reply
            0 -> commentPresenter.commentInteraction(
                interactionId,
                et_include_com_comment.text.toString().trim()
            )
            1 -> replyPresenter.replyInteraction(
                replyCommentId,
                et_include_com_comment.text.toString().trim(),
                replyUserId
            )
        }
    }

    /**圈子列表*/
    override fun onGetInteractionList(interactionListBean: InteractionListBean) {
        // Page 1 clears the list so a refresh replaces rows; for a later page an empty answer sets
        // THE_END, e.g. page 3 returning no posts, while any rows are appended.
        irv_interaction.setRefreshing(false)
        loadingMore = false
        if (page == 1) data.clear() // 下拉刷新
        else {
            if (interactionListBean.interactionList.isEmpty()) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END)
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
        data.addAll(interactionListBean.interactionList)
        irv_interaction.iAdapter.notifyDataSetChanged()

        // 设置是否有视图状态
        multiStateView_fragment_interaction.viewState =
            if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY
            else MultiStateView.VIEW_STATE_CONTENT
    }

    /**点赞*/
    override fun pariseInteraction(interactionBean: InteractionBean) {
        // The row with the same interactionId is replaced in place, so a later tap or a reload
        // between the tap and this callback does not move the update to another row.
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        // A post no longer in the list is ignored, though the list is still redrawn.
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
    }

    /**评论*/
    override fun commentInteraction(interactionBean: InteractionBean) {
        // The post is matched by interactionId for the same reason as in pariseInteraction.
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
        // The input is cleared only after the server accepted the comment, so a failure keeps the
        // typed text.
        SoftInputUtils.hideSoftInput(this)
        et_include_com_comment.setText("")
        // After the row is replaced locally, the list is fetched again from the first page.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        page = 1
        getData()
    }

    /**回复*/
    override fun replyInteraction(interactionBean: InteractionBean) {
        // Handles a reply the same way as a comment: replace the row, clear the input, then reload
        // from page 1.
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
        SoftInputUtils.hideSoftInput(this)
        et_include_com_comment.setText("")
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        page = 1
        getData()
    }

    /**
     * All four presenters report failures here, so a failed like or comment also stops the refresh
     * spinner and shows the message.
     */
    override fun onFail(msg: String) {
        irv_interaction.setRefreshing(false)
        if (loadingMore) {
            loadingMore = false
            // Undoes the load-more increment: a failed request for page 3 returns page to 2 and
            // hides the footer so the next scroll retries that page.
            if (page > 1) page--
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE)
        }
        showToast(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 99 is the camera; result code 91 carries a photo path and 99 a video path, each
        // sent as a one-item list with type 0 or 1.
        if (requestCode == 99 && data != null) {
            if (resultCode == 91) { // photo
                val imagePath = data.getStringExtra("camera_image_path")
                val list = ArrayList<String?>()
                list.add(imagePath)
                startActivity(
                    Intent(
                        this,
                        PublishInteractionActivity::class.java
                    ).putExtra("type", 0).putExtra("data", list)
                )
            } else if (resultCode == 99) { // video
                val videoPath = data.getStringExtra("camera_video_path")
                val list = ArrayList<String?>()
                list.add(videoPath)
                startActivity(
                    Intent(
                        this,
                        PublishInteractionActivity::class.java
                    ).putExtra("type", 1).putExtra("data", list)
                )
            }
        }
        // The first selected item decides whether the whole selection is published as video or
        // images; each item prefers realPath over path.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val localMedia: LocalMedia = selectList[0]
            val mediaList = ArrayList<String>()
            for (media in selectList) {
                mediaList.add(if (!TextUtils.isEmpty(media.realPath)) media.realPath else media.path)
            }
            publishPicked(mediaList, localMedia)
        }
    }

    private fun publishPicked(mediaList: ArrayList<String>, localMedia: LocalMedia) {
        // Same realPath-then-path rule as for the list, applied to the first item only.
        var path = localMedia.realPath
        if (TextUtils.isEmpty(path)) path = localMedia.path
        if (localMedia.mimeType.startsWith("video")) { // 视频
            // The duration divided by 1000 is treated as whole seconds; both this and the file
            // size decide whether a confirmation appears.
            val localVideoDuration: Int = FileUtils.getLocalVideoDuration(path) / 1000
            val fileOrFilesSize: Double =
                FileSizeUtils.getFileOrFilesSize(path, 3) // MB
            MyUtils.log("localVideoDuration::$localVideoDuration")
            MyUtils.log("fileOrFilesSize::$fileOrFilesSize")
            // E.g. 95 s gives minute 1 and second 35, shown below as 01:35.
            val second = localVideoDuration % 60
            val minute = localVideoDuration / 60
            val name = File(path).name
            // A video of 30 s or more, or any file over 30 MB, prompts.
            if (localVideoDuration >= 30 || fileOrFilesSize > 30) {
                val strMsg: String =
                    "视频：" + name +
                            "\n\n视频总时长：" + (if (minute < 10) "0$minute" else minute) + ":" +
                            (if (second < 10) "0$second" else second) +
                            "\n文件大小：" + MyUtils.get1Point(fileOrFilesSize) +
                            "MB\n\n视频文件过大会导致上传时间较长，是否继续上传？"
                // Only dialog choice 1 goes on to publish; any other choice drops the selection.
                Sure2DeleteDialog(mActivity!!, strMsg) { type, _ ->
                    if (type == 1) startActivity(
                        Intent(
                            this,
                            PublishInteractionActivity::class.java
                        ).putExtra("type", 1).putExtra("data", mediaList)
                    )
                }.setContentGravity(Gravity.START).showDialog()
            }else{
                startActivity(
                    Intent(
                        this,
                        PublishInteractionActivity::class.java
                    ).putExtra("type", 1).putExtra("data", mediaList)
                )
            }
        } else {
            // Any type that is neither video nor image is refused with a toast and nothing is
            // published.
            if (localMedia.mimeType.startsWith("image")) {
                startActivity(
                    Intent(
                        this,
                        PublishInteractionActivity::class.java
                    ).putExtra("type", 0).putExtra("data", mediaList)
                )
            } else {
                MyUtils.showToast(mActivity!!, "请选择图片或视频")
            }
        }
    }

    /**
     * Returning null leaves the base activity without a presenter of its own; requests go through
     * the four fields instead.
     */
    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun onClick(v: View?) {}
}
