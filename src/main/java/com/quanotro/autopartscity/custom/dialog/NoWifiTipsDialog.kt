package com.quanotro.autopartscity.custom.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.quanotro.autopartscity.R

/**
 * Asked before an update is downloaded over mobile data. Reuses the CacheClearDialog layout; the
 * buttons only call the listener, which decides whether to dismiss.
 */
class NoWifiTipsDialog(context: Context) : BaseDialog<NoWifiTipsDialog>(context) {

    private var onNoWifiTipsBtnClickListener: OnNoWifiTipsBtnClickListener? = null
    private lateinit var view: View

    override fun onCreateView(): View {
        widthScale(0.7f)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_cache_clear, null)
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat()))
        return view
    }

    override fun setUiBeforShow() {
        view.findViewById<TextView>(R.id.tv_title).text = "当前不是WiFi网络，下载将消耗手机流量，是否继续？"
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).text = "取消"
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).text = "继续下载"
        // The listener is read at click time, so it may be set after show().
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).setOnClickListener {
            onNoWifiTipsBtnClickListener?.onConfirm()
        }
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).setOnClickListener {
            onNoWifiTipsBtnClickListener?.onCancle()
        }
    }

    interface OnNoWifiTipsBtnClickListener {
        fun onCancle()
        fun onConfirm()
    }

    fun setOnNoWifiTipsBtnClickListener(l: OnNoWifiTipsBtnClickListener) {
        this.onNoWifiTipsBtnClickListener = l
    }
}
