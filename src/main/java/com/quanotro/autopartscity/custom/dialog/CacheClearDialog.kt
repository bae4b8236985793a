/*
 * Shows a confirm/cancel dialog for clearing the cache, 70% of the screen width, with a white
 * background rounded at 5 dp. onCreateView inflates the layout and keeps it in view.
 * setUiBeforShow then fixes the two button labels and wires each button to the optional listener.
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

class CacheClearDialog(context: Context) : BaseDialog<CacheClearDialog>(context) {

    private var onDialogBtnClickListener: OnDialogBtnClickListener? = null
    private lateinit var view: View

    override fun onCreateView(): View {
        widthScale(0.7f)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_cache_clear, null)
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat()))
        return view
    }

    /**
     * Each button first notifies the listener, if one is set, and then dismisses the dialog, so
     * the callback runs while the dialog is still showing.
     */
    override fun setUiBeforShow() {
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).text = "取消"
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).text = "确定"
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_confirm).setOnClickListener {
            onDialogBtnClickListener?.onConfirm()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_dialog_cache_clear_cancle).setOnClickListener {
            onDialogBtnClickListener?.onCancle()
            dismiss()
        }
    }

    interface OnDialogBtnClickListener {
        fun onConfirm()
        fun onCancle()
    }

    fun setOnDialogBtnClickListener(l: OnDialogBtnClickListener) {
        this.onDialogBtnClickListener = l
    }

}
