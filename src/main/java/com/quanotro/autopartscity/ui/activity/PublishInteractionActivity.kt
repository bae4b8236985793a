/*
 * Lets the user write a text post, attach images or one video, upload each attachment, and publish
 * it through the presenter. initData reads the "type" extra. Type 2 hides the attachment area. Any
 * other type uploads the paths passed in the "data" extra right away. More media comes through
 * selectMedia and onActivityResult, then goes through upLoad to uploadImage, which uploads files
 * one after another. Each success is appended to picList and imageList together, and the grid
 * adapter shows picList. The send button calls pushActive with the text, type + 1 and imageList as
 * JSON, and the presenter answers through publishInteraction or onFail.
 */
package com.quanotro.autopartscity.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.PicPublishAdapter
import com.quanotro.autopartscity.bean.CommonBean
import com.quanotro.autopartscity.dialog.SelectPhotoDialog
import com.quanotro.autopartscity.dialog.Sure2DeleteDialog
import com.quanotro.autopartscity.dialog.WaitDialog
import com.quanotro.autopartscity.mvp.model.CommonObserver
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.presenter.InteractionPublishPresenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.mvp.view.InteractionPublishView
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.network.FileUploadWorks
import com.quanotro.autopartscity.utils2.FileSizeUtils
import com.quanotro.autopartscity.utils2.FileUtils
import com.quanotro.autopartscity.utils2.GlideEngine
import com.quanotro.autopartscity.utils2.MyUtils
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import java.io.File

class PublishInteractionActivity : BaseActivity<BaseView, BasePersenter<BaseView>>(),
    InteractionPublishView {
    /**
     * Assigned in onCreate ahead of super.onCreate; being lateinit, any use before that assignment
     * throws.
     */
    private lateinit var interactionPublishPresenter: InteractionPublishPresenter
    /**
     * Created only when send passes the empty-text check; publishInteraction and onFail dismiss
     * it, so they rely on send having run first.
     */
    private lateinit var loadingDialog: WaitDialog
    /**
     * Upload progress dialog: created when index 0 of an upload chain starts and dismissed once
     * the last index finishes, whether it succeeded or failed.
     */
    private var waitDialog: WaitDialog? = null

    /**
     * picList holds local paths for the grid and imageList the server results; both grow together
     * on success and shrink by the same position on delete, so index i in each is the same
     * attachment.
     */
    private val picList = ArrayList<String>()
    private val imageList = ArrayList<ImageObject>()

    /**
     * Read from the intent in initData, default 0. 0 picks images, 2 is text only, and other
     * values use the video path. It is sent as type + 1, so 0 goes out as "1".
     */
    var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        interactionPublishPresenter = InteractionPublishPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_publish_interaction

    override fun initView() {
        findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.iv_back).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).text = "发布互动"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = "发送"
        // Three-column grid; the adapter gets the picList reference itself, so list changes show
        // after notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).layoutManager =
            GridLayoutManager(this@PublishInteractionActivity, 3)
        findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter =
            PicPublishAdapter(this@PublishInteractionActivity, picList)

    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_publish_interaction_lab).setOnClickListener { selectMedia() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // Only the trimmed text is required; a post with no attachments is still sent, with
            // imageList serialized as an empty JSON array.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_publish_interaction_content).text.toString().trim())) {
                showToast("请输入您想发布的内容")
            } else {
                loadingDialog = WaitDialog(this@PublishInteractionActivity)
                loadingDialog.show()
                interactionPublishPresenter.pushActive(
                    findViewById<EditText>(R.id.et_publish_interaction_content).text.toString().trim(),
                    (type + 1).toString(),
                    Gson().toJson(imageList)
                )
            }
        }
        // This cast depends on initView having installed a PicPublishAdapter before setListener
        // runs.
        val picPublishAdapter =
            findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter as PicPublishAdapter
        picPublishAdapter.setPicClickListener(object : PicPublishAdapter.PicClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onItemDel(position: Int) {
                // The same position is removed from both lists to keep them aligned; updataPicUI
                // then brings the add icon back if nothing is left.
                picList.removeAt(position)
                imageList.removeAt(position)
                var adapter = findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter
                adapter?.notifyDataSetChanged()
                updataPicUI()
            }

            override fun onEmptyBtnClick() {
                selectMedia()
            }
        })
    }

    private fun selectMedia() {
        // Image mode caps the picker at the remaining slots. With 4 already attached, 9 - 4 allows
        // up to 5 more.
        if (type == 0) {
            PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(true)
                .maxSelectNum(9 - picList.size)//最大张数
                .minSelectNum(1)//最小张数
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载
                .isCompress(true)//图片是否压缩
                .videoMaxSecond(15)
                .recordVideoSecond(15)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // Option 0 records with the in-app camera (request 99); any other option picks one
            // existing video (PictureConfig.CHOOSE_REQUEST).
            SelectPhotoDialog(mActivity) { i, _ ->
                when (i) {
                    0 -> {
                        // Opens the in-app camera with request code 99; its result comes back
                        // through the requestCode == 99 branch of onActivityResult.
                        val intent = Intent(mActivity, CameraActivity::class.java)
                        intent.putExtra("camera_type", 258)
                        startActivityForResult(intent, 99)
                    }
                    else -> {
                        PictureSelector.create(mActivity)
                            .openGallery(
                                PictureMimeType.ofVideo()
                            )
                            .selectionMode(
                                PictureConfig.SINGLE
                            )
                            .isSingleDirectReturn(true)
                            .isCamera(false)
                            .maxVideoSelectNum(1)
                            .videoMaxSecond(15)
                            .recordVideoSecond(15)
                            .imageEngine(
                                GlideEngine.createGlideEngine()
                            )
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            }.showDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera reports through its own result codes. 99 carries a video path in
        // "camera_video_path", 91 an image path in "camera_image_path", and each becomes a
        // one-item list for upLoad.
        if (requestCode == 99) {
            if (data != null) {
                if (resultCode == 99) {
                    val filePath = data.getStringExtra("camera_video_path")
                    val pathList = ArrayList<String>()
                    pathList.add(filePath!!)
                    upLoad(pathList)
                } else if (resultCode == 91) {
                    // 拍照将选择好的某一张照片路径拿出
                    val filePath = data.getStringExtra("camera_image_path")
                    val pathList = ArrayList<String>()
                    pathList.add(filePath!!)
                    upLoad(pathList)
                }
            }
        }

        // Picker results arrive only with RESULT_OK; the camera's own result codes
        // are handled above.
        if (resultCode == Activity.RESULT_OK) {
            // The first selected item alone decides between the video and image branches, but the
            // paths of all items are collected, each preferring realPath and falling back to path
            // when it is empty.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                val localMedia = selectList[0]

                var path = selectList[0].realPath

                if (TextUtils.isEmpty(path)) {
                    path = selectList[0].path
                }

                val pathList = ArrayList<String>()
                for (v in selectList) {
                    pathList.add(if (TextUtils.isEmpty(v.realPath)) v.path else v.realPath)
                }

                val mimeType = localMedia.mimeType
                if (mimeType.startsWith("video")) {
                    // The duration is divided by 1000 and compared in seconds below; the size uses
                    // unit 3, marked MB.
                    val localVideoDuration = FileUtils.getLocalVideoDuration(path) / 1000
                    val fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(path, 3)// MB
                    MyUtils.log("localVideoDuration::$localVideoDuration")
                    MyUtils.log("fileOrFilesSize::$fileOrFilesSize")

                    // m holds seconds past the minute and h whole minutes, so a 95 s video shows
                    // as 01:35 in the dialog.
                    val m = localVideoDuration % 60
                    val h = localVideoDuration / 60
                    val file = File(path)
                    val name = file.name

                    // Under 30 s and at most 30 MB uploads straight away; otherwise it asks first.
                    if (localVideoDuration < 30 && !(fileOrFilesSize > 30)) {
                        upLoad(pathList)
                    } else {
                        // Lists the file name, duration and size. The lambda parameter named type
                        // shadows the field, and only the value 1 starts the upload.
                        val dialog =
                            Sure2DeleteDialog(
                                mActivity,
                                "视频：${name}\n\n视频总时长：${if (h < 10) "0$h" else h}:${if (m < 10) "0$m" else m}\n文件大小：${
                                    MyUtils.get1Point(
                                        fileOrFilesSize
                                    )
                                }MB\n\n视频文件过大会导致上传时间较长，是否继续上传？"
                            ) { type, _ ->
                                if (type == 1) upLoad(pathList)
                            }
                        dialog.setContentGravity(Gravity.START).showDialog()
                    }
                } else if (localMedia.mimeType.startsWith("image")) {
                    upLoad(pathList)
                } else {
                    // Media that is neither video nor image is not uploaded; only a toast is
                    // shown.
                    MyUtils.showToast(mActivity, "请选择图片或视频")
                }
            }
        }
    }

    /**
     * Starts the sequential upload chain at index 0.
     */
    private fun upLoad(path: List<String>) {
        uploadImage(path, 0)
    }

    /**
     * Uploads pathList[index], and its callback then calls this method with index + 1, so only one
     * upload runs at a time. A failure only shows a toast and the chain moves on, so that file is
     * skipped. The field type picks image or video upload for every file in the list.
     */
    private fun uploadImage(pathList: List<String>, index: Int) {
        if (index == 0) {
            waitDialog = WaitDialog(mActivity!!)
            waitDialog!!.show()
        }
        if (type == 0) {
            FileUploadWorks.upOneImage(mActivity, pathList[index], "file", object : CommonObserver<CommonBean<ImageObject>>() {
                override fun onSuccess(bean: CommonBean<ImageObject>) {
                    // Only successful uploads are added, and to both lists in the same order,
                    // which keeps them parallel.
                    imageList.add(bean.`object`)
                    picList.add(pathList[index])
                    var adapter = findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter
                    adapter!!.notifyDataSetChanged()
                    // With 3 paths the chain runs indexes 0, 1 and 2, and the dialog is dismissed
                    // when index 2 completes.
                    if (index == pathList.size - 1) {
                        // 上传完成
                        waitDialog!!.dismiss()
                    } else {
                        uploadImage(pathList, index + 1)
                    }
                    // Runs after every success, so the grid replaces the add icon as soon as the
                    // first attachment arrives.
                    updataPicUI()
                }

                override fun onFail(msg: String) {
                    // The failure path has the same end-or-continue check as success, so the
                    // dialog is still dismissed when the last file fails.
                    if (index == pathList.size - 1) {
                        // 上传完成
                        waitDialog!!.dismiss()
                    } else {
                        uploadImage(pathList, index + 1)
                    }
                    MyUtils.showToast(mActivity, msg)
                }
            })
        } else {
            // Same chain as the image branch, using the video upload call; the same server result
            // type goes into imageList.
            FileUploadWorks.upOneVideo(mActivity, pathList[index], "file", object : CommonObserver<CommonBean<ImageObject>>() {
                override fun onSuccess(bean: CommonBean<ImageObject>) {
                    imageList.add(bean.`object`)
                    picList.add(pathList[index])
                    var adapter = findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter
                    adapter!!.notifyDataSetChanged()
                    if (index == pathList.size - 1) {
                        // 上传完成
                        waitDialog!!.dismiss()
                    } else {
                        uploadImage(pathList, index + 1)
                    }
                    updataPicUI()
                }

                override fun onFail(msg: String) {
                    if (index == pathList.size - 1) {
                        // 上传完成
                        waitDialog!!.dismiss()
                    } else {
                        uploadImage(pathList, index + 1)
                    }
                    MyUtils.showToast(mActivity, msg)
                }
            })
        }
    }

    override fun initData() {
        // Must run after initView, since the branches below cast the grid's adapter.
        type = intent.getIntExtra("type",0)
        if (type == 2 ) {
            findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_publish_interaction_lab).visibility = View.GONE
        } else {
            // Every type except 2 expects a serializable list of local paths in "data" and uploads
            // it at once.
            val extra = intent.getSerializableExtra("data") as ArrayList<String>
            // The adapter's maxSize is 9 for images and 1 for a video.
            if (type == 0) {
                (findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter as PicPublishAdapter).maxSize = 9
            } else {
                (findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).adapter as PicPublishAdapter).maxSize = 1
            }
            upLoad(extra)

        }
    }

    /**
     * No base presenter is used; this screen talks to interactionPublishPresenter directly.
     */
    override fun createPresenter(): BasePersenter<BaseView>? = null

    override fun onClick(v: View?) {
    }

    /**
     * Shows the grid when there is at least one attachment, otherwise the standalone add icon.
     */
    private fun updataPicUI() {
        if (picList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_publish_interaction_lab).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rv_publish_interaction_select_pic).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_publish_interaction_lab).visibility = View.GONE
        }
    }
    /**
     * Presenter success: closes the loading dialog, shows the message and finishes the screen.
     */
    override fun publishInteraction(msg: String) {
        loadingDialog.dismiss()
        showToast(msg)
        finish()
    }

    /**
     * Presenter failure keeps the screen and its attachments, so the user can tap send again.
     */
    override fun onFail(msg: String) {
        loadingDialog.dismiss()
        showToast(msg)
    }
}
