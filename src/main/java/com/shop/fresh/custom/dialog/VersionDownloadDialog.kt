/*
 * Shows download progress for a new version in a non-cancellable dialog with hide and cancel
 * buttons that report to an optional listener. onCreateView inflates and stores the lateinit view,
 * so setProgress and setForceUpdate must only be called after it has run. setUiBeforShow wires the
 * buttons. setProgress is meant to be called repeatedly as bytes arrive.
 */
package com.shop.fresh.custom.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.quanotro.autopartscity.R

class VersionDownloadDialog(context: Context): BaseDialog<VersionDownloadDialog>(context) {

    private lateinit var view: View

    /**
     * While this is null, the buttons do nothing, and neither handler dismisses the dialog.
     */
    private var onVersionDownloadBtnClickListener: OnVersionDownloadBtnClickListener? = null

    override fun setUiBeforShow() {

        view.findViewById<TextView>(R.id.tv_dialog_version_download_hide).setOnClickListener {
            onVersionDownloadBtnClickListener?.onHide()
        }

        view.findViewById<TextView>(R.id.tv_dialog_version_download_cancle).setOnClickListener {
            onVersionDownloadBtnClickListener?.onCancle()
        }

    }

    override fun onCreateView(): View {
        widthScale(0.7f)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_version_download, null)
        view.background = CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat())
        return view
    }

    fun setProgress(downloadLen: Long, totalLen: Long) {
        // Worked example: downloadLen 5242880 and totalLen 10485760 give 0.5 × 100, so percent is
        // 50. If totalLen is 0, the float division gives NaN or Infinity, and toInt turns these
        // into 0 or Int.MAX_VALUE.
        val percent = (downloadLen.toFloat() / totalLen.toFloat() * 100).toInt()
        view.findViewById<TextView>(R.id.tv_dialog_version_download_percent).text = percent.toString() + "%"
        // Sizes are shown in MiB with two decimals, so the example above reads "5.00M/10.00M".
        // String.format uses the default locale, so the decimal separator can be a comma.
        view.findViewById<TextView>(R.id.tv_dialog_version_download_download).text = String.format("%.2f", downloadLen.toFloat() / 1024f / 1024f) + "M/" + String.format("%.2f", totalLen.toFloat() / 1024f / 1024f) + "M"
        // Assumes the bar's max is 100, so percent maps straight onto it.
        view.findViewById<ProgressBar>(R.id.pb_dialog_version_download_progress).progress = percent
    }

    /**
     * Hides cancel, hide and both dividers, so no button remains, and the non-cancellable dialog
     * can then only be closed from code.
     */
    fun setForceUpdate() {
        view.findViewById<TextView>(R.id.tv_dialog_version_download_cancle).visibility = View.GONE
        view.findViewById<View>(R.id.view_dialog_version_download_divider).visibility = View.GONE
        view.findViewById<View>(R.id.view_dialog_version_download_bottom_divider).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_dialog_version_download_hide).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_dialog_version_download_hide).setBackgroundResource(R.drawable.bg_round_left_right_bottom_selector)
    }

    fun setOnVersionDownloadBtnClickListener(onVersionDownloadBtnClickListener: OnVersionDownloadBtnClickListener) {
        this.onVersionDownloadBtnClickListener = onVersionDownloadBtnClickListener
    }

    interface OnVersionDownloadBtnClickListener {
        fun onHide()

        fun onCancle()
    }

}
