/*
 * Shows a general confirm/cancel dialog with a message and button labels supplied by the caller,
 * reusing the cache-clear layout at 70% of the screen width. onCreateView inflates and keeps the
 * view. setUiBeforShow then puts the message into tv_title, wires each button to notify the
 * optional listener and then dismiss, and applies the labels.
 */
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
 * cancelStr and confirmStr default to the same 取消 and 确定 labels that CacheClearDialog sets, so
 * only text has to be given.
 */
class CommonDialog(
    context: Context,
    val text: String,
    val cancelStr: String = "取消",
    val confirmStr: String = "确定"
) : BaseDialog<CommonDialog>(context) {

    private var onDialogBtnClickListener: OnDialogBtnClickListener? = null
    private lateinit var view: View

    override fun onCreateView(): View {
        widthScale(0.7f)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_cache_clear, null)
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat()))
        return view
    }

    override fun setUiBeforShow() {
        view.findViewById<TextView>(R.id.tv_title).text = text
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).setOnClickListener {
            onDialogBtnClickListener?.onConfirm()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).setOnClickListener {
            onDialogBtnClickListener?.onCancle()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).text = confirmStr
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).text = cancelStr
    }

    interface OnDialogBtnClickListener {
        fun onConfirm()
        fun onCancle()
    }

    fun setOnDialogBtnClickListener(l: OnDialogBtnClickListener) {
        this.onDialogBtnClickListener = l
    }

}
