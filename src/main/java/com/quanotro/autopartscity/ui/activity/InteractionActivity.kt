/*
 * Shows a paged feed of interaction posts with likes, comments and replies, and starts publishing
 * new image or video posts. The list is backed by the `data` field, which is shared with
 * `InteractionAdapter`, so presenter callbacks change it in place and then refresh the adapter.
 * Paging runs through `page`. `getData` asks for a page, `onGetInteractionList` merges it, and
 * `onFail` undoes a load-more page step. Comment and reply targets are stored in fields when a row
 * button is tapped, then read when the shared input bar sends. Media picked from the camera or
 * gallery comes back in `onActivityResult` and is passed to `PublishInteractionActivity` with a
 * type extra.
 */
package com.quanotro.autopartscity.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.InteractionAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.CommentBean
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.bean.InteractionBgBean
import com.quanotro.autopartscity.bean.InteractionListBean
import com.quanotro.autopartscity.bean.ReplyBean
import com.quanotro.autopartscity.custom.view.IRecyclerView.LoadMoreFooterView
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ObservableScrollViewCallbacks
import com.quanotro.autopartscity.custom.view.ObservableScrollView.ScrollState
import com.quanotro.autopartscity.dialog.SelectPhotoDialog
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InteractionBgPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionCommentPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionListPresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionParisePresenter
import com.quanotro.autopartscity.mvp.presenter.InteractionReplyPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InteractionBgView
import com.quanotro.autopartscity.mvp.view.InteractionCommentView
import com.quanotro.autopartscity.mvp.view.InteractionListView
import com.quanotro.autopartscity.mvp.view.InteractionPariseView
import com.quanotro.autopartscity.mvp.view.InteractionReplyView
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PermissionUtils
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils2.FileSizeUtils
import com.quanotro.autopartscity.utils2.FileUtils
import com.quanotro.autopartscity.utils2.GlideEngine
import com.quanotro.autopartscity.utils2.MyUtils
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import kotlinx.android.synthetic.main.activity_interaction_list.*
import java.io.File

/**
 * The base presenter slot is left unused. This activity implements five view callbacks and owns
 * one presenter for each of them.
 */
class InteractionActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(), InteractionListView,
    InteractionPariseView, InteractionCommentView, InteractionReplyView, InteractionBgView {

    private lateinit var interactionListPresenter: InteractionListPresenter
    private lateinit var parisePresenter: InteractionParisePresenter
    private lateinit var commentPresenter: InteractionCommentPresenter
    private lateinit var replyPresenter: InteractionReplyPresenter
    private lateinit var interactionBgPresenter: InteractionBgPresenter

    /**
     * Taken from the list view in `initView`. Its status (GONE, LOADING, THE_END) both drives the
     * footer and decides whether `onFail` rolls the page back.
     */
    private lateinit var loadMoreFooterView: LoadMoreFooterView
    /**
     * Set after a comment or reply tap scrolls the list, so the scroll event that follows does not
     * hide the input bar that was just opened.
     */
    private var isClick: Boolean = false
    /**
     * 0 means a new comment on `interactionId`, and 1 means a reply to `replyCommentId` addressed
     * to `replyUserId`. Any other value makes `sendComment` send nothing.
     */
    private var commentType = 0
    /**
     * One-based page number. Refresh and resume reset it to 1, load-more adds 1, and a failed
     * load-more subtracts 1 again.
     */
    private var page = 1
    /**
     * The same list instance is given to the adapter, so it must be mutated in place and never
     * reassigned.
     */
    private var data = ArrayList<InteractionBean>()
    private var interactionId: String = ""
    private var replyCommentId: String = ""
    private var replyUserId: String = ""

    /**
     * Only `onRequestPermissionsResult` compares against this code, to decide whether a full grant
     * opens the media picker.
     */
    val ACTION_REQUEST_PERMISSIONS = 21;

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every presenter is built with this activity as its view before `super.onCreate` runs, so
        // they are all initialized by the time that call starts.
        interactionListPresenter = InteractionListPresenter(this)
        parisePresenter = InteractionParisePresenter(this)
        commentPresenter = InteractionCommentPresenter(this)
        replyPresenter = InteractionReplyPresenter(this)
        interactionBgPresenter = InteractionBgPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interaction_list
    }

    override fun initView() {
        irv_interaction.layoutManager = LinearLayoutManager(this)
        // Kept as a field because both the load-more listener and the list callbacks read and set
        // its status.
        loadMoreFooterView = irv_interaction.loadMoreFooterView as LoadMoreFooterView
        irv_interaction.iAdapter = InteractionAdapter(this, data)
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including on return from PublishInteractionActivity,
        // starting again from page 1.
        loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        page = 1
        getData()
    }

    override fun setListener() {
        iv_interaction_back.setOnClickListener { finish() }
        tv_interaction_right.setOnClickListener{
            selectMedia()
        }
        tv_interaction_right.setOnLongClickListener{
            val intent = Intent(this, PublishInteractionActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
            true
        }
        // Either the unspecified or the search IME action sends the text. Returning false leaves
        // the event to the default editor handling.
        et_include_com_comment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendComment()
                hideSoftInput()
            }
            false
        }
        tv_include_com_comment_send.setOnClickListener {
            sendComment()
            hideSoftInput()
        }
        // Pull-to-refresh does the same reset as `onResume`: it hides the footer and reloads page
        // 1.
        irv_interaction.setOnRefreshListener {
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            page = 1
            getData()
        }
        irv_interaction.addScrollViewCallbacks(object : ObservableScrollViewCallbacks {
            override fun onScrollChanged(
                scrollY: Int,
                firstScroll: Boolean,
                dragging: Boolean
            ) {
                // Only the first scroll of a gesture hides the input bar, and a scroll caused by a
                // row tap is skipped once. `isClick` is cleared on every scroll callback, so only
                // that single tap-driven scroll is spared.
                if (!isClick && firstScroll) {
                    hideSoftInput()
                }
                isClick = false

            }

            override fun onDownMotionEvent() {
            }

            override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
            }
        })
        irv_interaction.setOnLoadMoreListener {
            // Loads the next page only when the footer allows it and the list already has rows.
            // Otherwise the footer goes straight to THE_END with no request.
            if (loadMoreFooterView.canLoadMore() && irv_interaction.iAdapter.itemCount > 0) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.LOADING
                page += 1
                getData()
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            }
        }
        (irv_interaction.iAdapter as InteractionAdapter).setInteractionButtonClickListener(
            object : InteractionAdapter.InteractionButtonClickListener {
                override fun onPariseClick(position: Int) {
                    // The like result comes back through `pariseInteraction`, which swaps in the
                    // updated row.
                    parisePresenter.pariseInteraction(data[position].interactionId)
                }

                override fun onCommentClick(position: Int) {
                    // `commentType` must be set before `showSoftInput`, because the hint prefix is
                    // chosen from it.
                    commentType = 0
                    interactionId = data[position].interactionId
                    showSoftInput(data[position].accountInfo.companyName)
                    (irv_interaction.layoutManager as LinearLayoutManager).scrollToPosition(
                        position + 2
                    )
                    isClick = true
                }

                override fun onReplyClick(
                    position: Int,
                    comPosition: Int,
                    replyPosition: Int,
                    type: Int
                ) {
                    commentType = 1
                    // The reply always hangs under the comment at `comPosition`. Only the
                    // addressee changes with `type`.
                    replyCommentId = (data[position].comments[comPosition] as CommentBean).commentId

                    // Type 0 replies to the comment's author, and type 1 replies to the author of
                    // the reply at `replyPosition`. For any other type, `replyUserId` keeps its
                    // previous value and no input bar is shown.
                    when (type) {
                        0 -> {
                            replyUserId =
                                (data[position].comments[comPosition] as CommentBean).fromUser.accountInfoId
                            showSoftInput((data[position].comments[comPosition] as CommentBean).fromUser.companyName)
                        }

                        1 -> {
                            replyUserId =
                                ((data[position].comments[comPosition] as CommentBean).replies[replyPosition] as ReplyBean).fromUser.accountInfoId
                            showSoftInput(((data[position].comments[comPosition] as CommentBean).replies[replyPosition] as ReplyBean).fromUser.companyName)
                        }
                    }
                    isClick = true
                }
            }
        )
    }

    /**
     * 选择媒体
     */
    private fun selectMedia() {
        // Asks for camera and both storage permissions together. A grant opens the camera or
        // gallery choice, and a denial only shows a long toast.
        var permissionUtils = PermissionUtils(this)
        permissionUtils.setCallBack(object : PermissionUtils.CallBack {
            override fun onDenied() {
                Toast.makeText(AutoPartsApplication.context, "权限未授权", Toast.LENGTH_LONG).show()
            }

            override fun onGrant() {
                selectVideo()
            }
        })
        permissionUtils.startPermission(
            listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results: each item uses its `realPath`, or its `path` when `realPath` is empty.
        // The first item's MIME type then decides how the whole set is published.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            var list =
                PictureSelector.obtainMultipleResult(data);
            var firstMedia = list[0];
            var paths = ArrayList<String>()
            list.forEach {
                var path: String
                if (TextUtils.isEmpty(it.realPath)) {
                    path = it.path
                } else {
                    path = it.realPath
                }
                paths.add(path)
            }
            if (paths.size> 0){
                publishPicked(paths, firstMedia)
            }

        }
        // Camera results arrive under request code 99, which `selectVideo` uses. Result code 91
        // carries an image path, published as type 0. Result code 99 carries a video path,
        // published as type 1. Any other result code does nothing.
        if (requestCode == 99 && data != null) {
            if (resultCode == 91){
                val imagePath = data.getStringExtra("camera_image_path")
                val paths = ArrayList<String?>()
                paths.add(imagePath)
                val intent = Intent(this, PublishInteractionActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("data", paths)
                startActivity(intent)
            }else if (resultCode == 99) {
                val videoPath = data.getStringExtra("camera_video_path")
                val paths = ArrayList<String?>()
                paths.add(videoPath)
                val intent = Intent(this, PublishInteractionActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("data", paths)
                startActivity(intent)
            }
        }
    }

    /**
     * firstMedia is the first selected LocalMedia. Its realPath is preferred and its path is the
     * fallback when realPath is empty.
     */
    private fun publishPicked(paths: ArrayList<String>, firstMedia: LocalMedia) {
        var path: String
        if (TextUtils.isEmpty(firstMedia.realPath)) {
            path = firstMedia.path
        } else {
            path = firstMedia.realPath
        }
        var pictureType: String = firstMedia.mimeType

        // Only the first item's MIME type is checked. If it starts with "video" the whole list
        // goes as type 1, and if it starts with "image" the list goes as type 0.
        if (pictureType.startsWith("video")) {
            // The duration from `FileUtils` is divided by 1000 with integer division, and the size
            // is read with argument 3. The dialog text labels that size as MB.
            var localVideoDuration = FileUtils.getLocalVideoDuration(path) / 1000
            var fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(path, 3)

            MyUtils.log("localVideoDuration::" + localVideoDuration)
            MyUtils.log("fileOrFilesSize::" + fileOrFilesSize)

            // Splits the whole seconds for the dialog text. For example, 75 gives min 1 and second
            // 15, shown as "01:15", because values below 10 get a leading zero.
            var second: Int = localVideoDuration % 60;
            var min: Int = localVideoDuration / 60;

            val name = File(path).name

            // A video under 30 seconds with a size of at most 30.0 publishes at once. Anything
            // longer or larger first asks for confirmation in a dialog.
            if (localVideoDuration < 30 && fileOrFilesSize <= 30.0) {
                var intent = Intent(this, PublishInteractionActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("data", paths)
                startActivity(intent)
            } else {
                var message="视频："+name+"\n"+
                        "\n" +
                        "视频总时长：" + (if (min < 10) "0$min" else min) + ":" +
                        (if (second < 10) "0$second" else second) +"\n"+
                        "文件大小：" + MyUtils.get1Point(fileOrFilesSize) + "MB\n" +
                        "\n" +
                        "视频文件过大会导致上传时间较长，是否继续上传？";
                Sure2DeleteDialog(mActivity, message) { dialog, which ->
                    if (dialog != 1) return@Sure2DeleteDialog
                    var intent = Intent(this, PublishInteractionActivity::class.java)
                    intent.putExtra("type", 1)
                    intent.putExtra("data", paths)
                    startActivity(intent)
                }
                    .setContentGravity(Gravity.START)
                    .showDialog()
            }

        } else if (pictureType.startsWith("image")) {
            var intent = Intent(this, PublishInteractionActivity::class.java)
            intent.putExtra("type", 0)
            intent.putExtra("data", paths)
            startActivity(intent)
        } else {
            MyUtils.showToast(mActivity, "请选择图片或视频")
        }

    }

    private fun selectVideo() {
        // Choice 0 opens `CameraActivity` for request code 99. Any other choice opens the gallery
        // for `PictureConfig.CHOOSE_REQUEST`, which allows 1 to 9 items with at most one video.
        // Both results are handled in `onActivityResult`.
        SelectPhotoDialog(mActivity) { which, _ ->
            if (which == 0) {
                val intent = Intent(mActivity, CameraActivity::class.java)
                intent.putExtra("camera_type", 259)
                startActivityForResult(intent, 99)

            } else {
                PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofAll())
                    .isCamera(false)
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .maxSelectNum(9)
                    .minSelectNum(1)// 图片视频最小选择数量
                    .videoMaxSecond(15)
                    .recordVideoSecond(15) // 视频录制 单位s
                    .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                    .isEnableCrop(false)// 是否裁剪
                    .isWithVideoImage(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }.showDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // ANDs a 1 or 0 for each grant result, so a single denial gives 0. An empty result array
        // leaves `re` at 1 and counts as granted.
        var re:Int = 1
        grantResults.forEach {
            re =re and if (it == PackageManager.PERMISSION_GRANTED) 1 else 0
        }
        if (re!=0) {
            if (requestCode == ACTION_REQUEST_PERMISSIONS) {
                selectVideo()
            }
        } else {
            Toast.makeText(mActivity, "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Shows the input bar, focuses it and opens the keyboard. The hint is prefixed for a comment
     * or a reply according to the current `commentType`.
     */
    fun showSoftInput(hint: String) {
        ll_include_com_comment.visibility = View.VISIBLE
        et_include_com_comment.isFocusable = true
        et_include_com_comment.isFocusableInTouchMode = true
        et_include_com_comment.requestFocus()
        et_include_com_comment.hint = if (commentType == 0) "评论：$hint" else "回复：$hint"
        SoftInputUtils.showSoftInput(this, et_include_com_comment)
    }

    /**
     * Hides the bar and the keyboard but keeps the typed text. Only a successful comment or reply
     * callback clears it.
     */
    fun hideSoftInput() {
        ll_include_com_comment.visibility = View.GONE
        SoftInputUtils.hideSoftInput(this, et_include_com_comment)
    }

    private fun sendComment() {
        // Whitespace-only input is rejected with a toast before any request. The same trimmed text
        // is what gets sent.
        if (TextUtils.isEmpty(et_include_com_comment.text.toString().trim())) {
            showToast("请输入回复内容")
            return
        }

        if (commentType == 0) {
            commentPresenter.commentInteraction(
                interactionId,
                et_include_com_comment.text.toString().trim()
            )
        } else if (commentType == 1) {
            replyPresenter.replyInteraction(
                replyCommentId,
                et_include_com_comment.text.toString().trim(),
                replyUserId
            )
        }
    }

    override fun initData() {
        getBg()
    }

    fun getBg() {
        interactionBgPresenter.getInteractionBg()
    }

    fun getData() {
        // The wait dialog is stored in the base class's `loadDialog` field. Only
        // `onGetInteractionList` or `onFail` dismiss it.
        loadDialog = WaitDialog(this)
        loadDialog?.show()
        interactionListPresenter.getInteractionList(page)
    }

    override fun onClick(v: View?) {
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        // Returns null because this activity does not use the base presenter; its own presenters
        // are built in `onCreate`.
        return null
    }

    override fun setStateBar() {
        ImmersionBar
            .with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(true, 1.0f)
            .init()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onGetInteractionList(interactionListBean: InteractionListBean) {
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog?.dismiss()
        }
        irv_interaction.setRefreshing(false)
        // Page 1 replaces the list. A later page is appended, and an empty later page marks the
        // footer THE_END so load-more stops.
        if (page == 1) {
            data.clear()
        } else {
            if (interactionListBean.interactionList.isEmpty()) {
                loadMoreFooterView.status = LoadMoreFooterView.Status.THE_END
            } else {
                loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
            }
        }
        data.addAll(interactionListBean.interactionList)
        irv_interaction.iAdapter.notifyDataSetChanged()
    }

    override fun pariseInteraction(interactionBean: InteractionBean) {
        // Replaces the row whose `interactionId` matches the returned bean. If no row matches, the
        // list is unchanged, but the adapter is still refreshed.
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
    }

    override fun commentInteraction(interactionBean: InteractionBean) {
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
        // After a successful comment, the bar is closed and the input cleared so the next tap
        // starts empty.
        hideSoftInput()
        et_include_com_comment.setText("")
    }

    override fun replyInteraction(interactionBean: InteractionBean) {
        val i = data.indexOfFirst { it.interactionId == interactionBean.interactionId }
        if (i >= 0) data[i] = interactionBean
        irv_interaction.adapter?.notifyDataSetChanged()
        // After a successful reply, the bar is closed and the input cleared, the same as for a
        // comment.
        hideSoftInput()
        et_include_com_comment.setText("")
    }

    override fun onGetInteractionBg(interactionBgBean: InteractionBgBean) {
        // The image address is a fixed prefix plus the background's `sliderImg`, with
        // `img_default` shown as the placeholder.
        GlideUtils.loadImageViewOnDefaultImg(
            this,
            "http://images.example/" + interactionBgBean.background.sliderImg,
            iv_interaction_list_bg,
            R.mipmap.img_default
        )
    }

    /**
     * Shared failure path for every presenter. It closes the wait dialog and stops the refresh
     * spinner.
     */
    override fun onFail(msg: String) {
        if (loadDialog != null && loadDialog!!.isShowing) {
            loadDialog?.dismiss()
        }
        irv_interaction.setRefreshing(false)
        // A LOADING footer means a load-more step was in progress, so `page` is stepped back. For
        // example, a failure on page 3 returns `page` to 2, and the next load-more asks for page 3
        // again.
        if (loadMoreFooterView.status == LoadMoreFooterView.Status.LOADING) {
            page -= 1
            loadMoreFooterView.status = LoadMoreFooterView.Status.GONE
        }
        showToast(msg)
    }
}
