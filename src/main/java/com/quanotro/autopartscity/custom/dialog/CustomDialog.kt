/*
 * Builds a confirm/cancel dialog on BaseDialog. onCreateView inflates the layout and keeps it in
 * view, setUiBeforShow wires both buttons, and the setters change the title, message and button
 * texts on that same view. Each button reports to the optional listener, then dismisses the
 * dialog.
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

class CustomDialog(context: Context):BaseDialog<CustomDialog>(context) {
    /**
     * Assigned only in onCreateView, so the text setters must run after it. It is lateinit, so
     * reading it earlier throws.
     */
    private lateinit var view: View
    override fun onCreateView(): View {
        widthScale(0.75f)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)
        // White rounded background with a 5 dp radius converted to pixels.
        view.background = CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat())
        return view
    }

    override fun setUiBeforShow() {
        view.findViewById<TextView>(R.id.tv_dialog_custom_confirm).setOnClickListener {
            // The listener is optional; with none set, the click only dismisses.
            onDialogBtnClickListener?.onComfirm()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_dialog_custom_cancle).setOnClickListener {
            onDialogBtnClickListener?.onCancle()
            dismiss()
        }
    }

    fun setTitle(title:String){
        view.findViewById<TextView>(R.id.tv_dialog_custom_title).text = title
    }

    fun setMsg(msg:String){
        view.findViewById<TextView>(R.id.tv_dialog_custom_msg).text = msg
    }

    fun setRightBtnText(rightText:String){
        view.findViewById<TextView>(R.id.tv_dialog_custom_confirm).text = rightText
    }
    fun setLeftBtnText(leftText:String){
        view.findViewById<TextView>(R.id.tv_dialog_custom_cancle).text = leftText
    }
    interface OnDialogBtnClickListener{
        fun onComfirm()
        fun onCancle()
    }
    private var onDialogBtnClickListener : OnDialogBtnClickListener?=null
    fun setOnDialogBtnClickListener(l:OnDialogBtnClickListener){
        onDialogBtnClickListener = l
    }
}
