/*
 * Runs the in-app update flow. The presenter fetches the latest version info, and that version
 * number is compared with the installed version code; a newer one shows an update dialog.
 * Confirming asks for storage permissions and checks the network, then Retrofit downloads the APK
 * into Constants.FILE_DOWNLOAD_PATH while a dialog, or a notification when the dialog is hidden,
 * shows progress. When progress reports done, the notification is cleared and the file is
 * installed only if its package name and signatures match the running app. update must set
 * updateBean before any dialog or download method reads it; call, timer, updateProgress and
 * isFirstDone carry state between the download, the notification and the completion steps.
 */
package com.quanotro.autopartscity.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.shop.fresh.custom.dialog.UpdateDialog
import com.shop.fresh.custom.dialog.VersionDownloadDialog
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.UpdateBean
import com.quanotro.autopartscity.common.Constants
import com.quanotro.autopartscity.custom.dialog.NoWifiTipsDialog
import com.quanotro.autopartscity.mvp.presenter.UpdatePresenter
import com.quanotro.autopartscity.mvp.view.UpdateView
import com.quanotro.autopartscity.utils.downloadProgress.DownloadApi
import com.quanotro.autopartscity.utils.downloadProgress.DownloadProgressHandler
import com.quanotro.autopartscity.utils.downloadProgress.ProgressHelper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask

/**
 * App更新相关
 */
object UpdateUtils {
    /**
     * Read by showUpdateDialog, startDownloadApk, retrofitDownload and onDownloadFailed; calling
     * any of them before update has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var updateBean: UpdateBean

    /**
     * Holds the in-flight download so the download dialog's cancel button can stop it; each call
     * to retrofitDownload replaces it.
     */
    var call: Call<ResponseBody>? = null

    private var checkUpdateListener: ((bean: UpdateBean) -> Unit)? = null

    /**
     * 检查新版本
     */
    fun checkUpdate(context: Activity,  checkUpdateListener: (updateBean: UpdateBean) -> Unit) {
        // The presenter reports through UpdateView, and a failed check shows nothing to the user.
        val updatePresenter = UpdatePresenter(object : UpdateView {
            override fun onUpdate(updateBean: UpdateBean) {
                val file = Constants.FILE_DOWNLOAD_PATH + AppUtils.getAppName(context) + ".apk"
                Log.d("安装", "AppName"+(AppUtils.getAppName(context)))
                Log.d("安装","onProgress: "+Constants.FILE_DOWNLOAD_PATH)
                Log.d("安装","file路径"+file)
                Log.d("安装","file是否存在"+File(file).exists())

                // The listener sees the bean even when the version is not newer and no dialog
                // follows.
                checkUpdateListener?.invoke(updateBean)
                update(context, updateBean)
            }

            override fun onFail(msg: String) {

            }
        })
        updatePresenter.update("common")
    }

    /**
     * app更新
     */
    public fun update(context: Activity, updateBean: UpdateBean) {
        UpdateUtils.updateBean = updateBean
        var versionCode = AppUtils.getVersionCode(context)

        // versionNo is parsed with toInt, so a non-numeric value throws NumberFormatException. For
        // example, installed code 5 with versionNo "6" shows the dialog, while "5" does nothing.
        if (versionCode < updateBean.versionNo.toInt()) {
            showUpdateDialog(context)
        }
    }

    /**
     * 显示更新提示dialog TipsDialog
     */
   public fun showUpdateDialog(context: Activity) {
        val dialog = UpdateDialog(context)
        dialog.show()
        dialog.setContent(updateBean.content)

        // A force value of 1 marks a mandatory update; the same check is repeated for the download
        // dialog and after a failed download.
        if (updateBean.force === 1) {
            dialog.setForceUpdate()
        }

        dialog.setOnUpdateBtnClickListener(object : UpdateDialog.OnUpdateBtnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
                // Once permission is granted, the outcome depends on the network: no connection
                // shows a toast, a connection that is not Wi-Fi asks first, and Wi-Fi downloads
                // straight away.
                var permissionUtils = PermissionUtils(context)
                permissionUtils.setCallBack(object : PermissionUtils.CallBack {
                    override fun onGrant() {
                        if (NetWorkUtils.isNetworkConnected(context)) {
                            if (!NetWorkUtils.isWifiConnected(context)) {
                                showNoWifiTipsDialog(context)
                            } else {
                                startDownloadApk(context)
                            }
                        } else {
                            context.showToast("请检查网络连接")
                        }
                    }

                    override fun onDenied() {
                        Toast.makeText(AutoPartsApplication.getContext(), "权限未授权", Toast.LENGTH_LONG)
                            .show()
                    }
                })

                // Both storage permissions are requested together because the APK is written to
                // and read back from Constants.FILE_DOWNLOAD_PATH.
                val permissionList = ArrayList<String>()
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissionUtils.startPermission(permissionList)
            }

            override fun onCancle() {
                dialog.dismiss()
            }
        })
    }

    /**
     * 显示无wifi情况下的提示
     */
    fun showNoWifiTipsDialog(context: Activity) {
        val dialog = NoWifiTipsDialog(context)
        dialog.show()
        dialog.setOnNoWifiTipsBtnClickListener(object : NoWifiTipsDialog.OnNoWifiTipsBtnClickListener {
            override fun onCancle() {
                dialog.dismiss()
            }

            // Confirming here downloads over mobile data.
            override fun onConfirm() {
                startDownloadApk(context)
                dialog.dismiss()
            }
        })
    }

    /**
     * 开启下载apk
     * */
    public fun startDownloadApk(context: Activity) {
        val dialog = VersionDownloadDialog(context)
        dialog.show()
        if (updateBean.force === 1) {
            dialog.setForceUpdate()
        }
        dialog.setOnVersionDownloadBtnClickListener(object: VersionDownloadDialog.OnVersionDownloadBtnClickListener{
            // Only the dialog goes away; call is not cancelled, so the download continues and
            // progress moves to the notification.
            override fun onHide() {//隐藏对话框,走通知
                showNotificationProgress(context)
                dialog.dismiss()
            }

            override fun onCancle() {
                // Cancelling makes Retrofit fail the request, or makes the stream read throw, so
                // onDownloadFailed runs with canceled true and no failure toast appears.
                if (!call?.isCanceled()!!) {
                    call?.cancel()
                }
                dialog.dismiss()
            }

        })
        // The dialog is passed in so the progress handler can update it and dismiss it when the
        // download finishes.
        retrofitDownload(context, dialog)
    }

    /**
     * Created only when the user hides the download dialog; it is cancelled when the download
     * finishes or fails.
     */
    var timer: Timer? = null

    /**
     * Percentage from 0 to 100, written by the progress handler and read by the timer task on the
     * timer's thread.
     */
    var updateProgress = 0

    /**
     * Set on the first done report so the notification cleanup and installApk run only once, even
     * if done is reported repeatedly.
     */
    var isFirstDone = false

    /**
     * 显示状态栏进度显示 走通知流程
     * */
    public fun showNotificationProgress(context: Context) {
        // Notification id 2 must match the id used by the timer updates and by both cancel calls.
        var notificationUtils = NotificationUtils(context)
        val mBuilder = notificationUtils.sendNotification(
            2,
            AppUtils.getAppName(context) + "正在下载...",
            "", R.mipmap.icon_logo, null
        )

        timer = Timer()
        // Every 100 ms, starting immediately, the notification is re-posted with the current
        // updateProgress until the timer is cancelled.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                mBuilder.setProgress(100, updateProgress, false)
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(2, mBuilder.build())
            }

        }, 0, 100)
    }

    /**
     * 使用retrofit下载文件
     */
    private fun retrofitDownload(context: Activity,  versionDownloadDialog: VersionDownloadDialog) {
        var iDownloadApi = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://api.partsshop.example")
            .client(ProgressHelper.addProgress(null).build())
            .build()
            .create(DownloadApi::class.java)
        // The handler is registered before the call is enqueued so that progress from the start of
        // the download reaches it.
        ProgressHelper.setProgressHandler(object : DownloadProgressHandler() {
            override fun onProgress(progress: Long, total: Long, done: Boolean) {
                // For example, 512000 of 2048000 bytes gives 0.25 * 100 = 25.
                updateProgress = (progress.toFloat() / total * 100).toInt()
                versionDownloadDialog.setProgress(progress, total)
                if (done) {
                    if (!isFirstDone) {
                        isFirstDone = true
                        timer?.cancel()
                        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(2)
                        // The path is built the same way as apkFile in onResponse, so it points at
                        // the file just written.
                        val file = Constants.FILE_DOWNLOAD_PATH + AppUtils.getAppName(context) + ".apk"
                        Log.d("安装", "AppName"+(AppUtils.getAppName(context)))
                        Log.d("安装","onProgress: "+Constants.FILE_DOWNLOAD_PATH)
                        Log.d("安装","file路径"+file)
                        val f = File(file)
                        Log.d("安装","file是否存在"+f.exists())

                        installApk(context, f)
                        if (versionDownloadDialog.isShowing) {
                            versionDownloadDialog.dismiss()
                        }
                    }
                }
            }
        })
         // updateBean.url is handed to DownloadApi; the base URL above is only what the Retrofit
         // builder requires.
         call = iDownloadApi.retrofitDownload(updateBean.url)
        call?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A missing body leaves inputStream null; the first read then throws and the
                // download goes through the catch branch.
                var inputStream = response?.body()?.byteStream()
                var fileDir = File(Constants.FILE_DOWNLOAD_PATH)
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                val apkFile = File(
                    fileDir,
                    AppUtils.getAppName(context) + ".apk"
                )
                var outputStream: FileOutputStream? = null
                var bis: BufferedInputStream? = null
                try {
                    outputStream = FileOutputStream(apkFile)

                    bis = BufferedInputStream(inputStream)

                    // The file is copied in 1024-byte chunks until read returns -1 at the end of
                    // the stream.
                    var bytes = ByteArray(1024)

                    var length = bis.read(bytes)

                    while (length != -1) {
                        outputStream.write(bytes, 0, length)
                        outputStream.flush()

                        length = bis.read(bytes)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The partial file is closed and deleted so that no truncated APK remains.
                    // Setting outputStream to null stops the finally block from closing it a
                    // second time.
                    outputStream?.close()
                    outputStream = null
                    apkFile.delete()
                    onDownloadFailed(context, versionDownloadDialog, call.isCanceled)
                } finally {
                    // This runs after both success and failure, so the streams are always
                    // released.
                    outputStream?.close()
                    bis?.close()
                    inputStream?.close()
                }
            }

            // This is reached for network errors and for a cancelled call; call.isCanceled tells
            // the two apart.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onDownloadFailed(context, versionDownloadDialog, call.isCanceled)
            }
        })
    }

    /**
     * 下载失败或取消时停止通知进度并关闭对话框; a forced update offers the update again
     */
    private fun onDownloadFailed(context: Activity, dialog: VersionDownloadDialog, canceled: Boolean) {
        // Mirrors the cleanup on success: it stops the notification refresh and removes
        // notification 2.
        timer?.cancel()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(2)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        if (!canceled) {
            context.showToast("下载失败")
        }
        // A forced update reopens the update dialog, so a failed or cancelled download cannot skip
        // it.
        if (updateBean.force === 1) {
            showUpdateDialog(context)
        }
    }

    /**
     * 安装apk
     */
    fun installApk(context: Context, file: File) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file is outside the
        // provider's configured paths; that case logs the error and installs nothing.
        try {
            // A file that fails the check is only logged, and the installer is never started.
            if (!isSignedLikeCurrentApp(context, file)) {
                Log.d("安装", "apk签名校验未通过")
                return
            }
            var intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断7.0以上安装
                // The authority must match the FileProvider declared for this app.
                var uri = FileProvider.getUriForFile(context, "com.quanotro.autopartscity.fileProvider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                var uri = Uri.fromFile(file)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * 校验apk包名及签名与当前应用一致
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeCurrentApp(context: Context, file: File): Boolean {
        val pm = context.packageManager
        // getPackageArchiveInfo returns null for a file that cannot be parsed, which rejects it.
        val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != context.packageName) return false
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSigs = archive.signatures ?: return false
        val installedSigs = installed.signatures ?: return false
        // The signatures are compared as sets, so their order does not matter, and an empty
        // archive set is rejected. An APK signed with a different key than the installed app
        // returns false.
        return archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
    }
}
