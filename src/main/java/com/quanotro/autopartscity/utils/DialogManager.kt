/*
 * Wraps CommonDialog behind a listener interface with three callbacks. Confirm and cancel come
 * through the dialog's button listener, and dismiss comes through its dismiss listener. The short
 * form supplies 取消 and 确定, and the permission dialog uses the full form to send the user to the
 * app's settings page.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.quanotro.autopartscity.custom.dialog.CommonDialog

object DialogManager {

    interface OnTipsDialogBtnClickListener {
        fun onConfirm()
        fun onCancle()
        fun onDismiss()
    }

    /** A question with 取消 / 确定. */
    fun showTipsDialog(context: Context, msg: String, listener: OnTipsDialogBtnClickListener) {
        showTipsDialog(context, msg, "取消", "确定", listener)
    }

    /** The buttons close the dialog after their callback; onDismiss follows every close. */
    fun showTipsDialog(context: Context, msg: String, cancelText: String, confirmText: String, listener: OnTipsDialogBtnClickListener) {
        val dialog = CommonDialog(context, msg, cancelText, confirmText)
        dialog.setOnDialogBtnClickListener(object : CommonDialog.OnDialogBtnClickListener {
            override fun onConfirm() = listener.onConfirm()
            override fun onCancle() = listener.onCancle()
        })
        // Registered before show, so no close of the dialog goes unreported.
        dialog.setOnDismissListener { listener.onDismiss() }
        dialog.show()
    }

    /** Tells that a permission was refused and offers the app's system settings page. */
    fun showMissingPermissionDialog(context: Context) {
        showTipsDialog(context, "当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限", "取消", "设置",
            object : OnTipsDialogBtnClickListener {
                override fun onConfirm() {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    )
                }

                // Cancel and dismiss need no action for this dialog.
                override fun onCancle() {
                }

                override fun onDismiss() {
                }
            })
    }
}
