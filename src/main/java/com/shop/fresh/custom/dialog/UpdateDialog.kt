/*
 * Shows a non-cancellable prompt for an app update, with a confirm button and a cancel button that
 * report to a caller-supplied listener. onCreateView inflates the layout and stores it in view,
 * and setUiBeforShow wires the buttons. setContent and setForceUpdate read the lateinit view, so
 * onCreateView must have run before they are called, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.shop.fresh.custom.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.quanotro.autopartscity.R

class UpdateDialog(context: Context): BaseDialog<UpdateDialog>(context) {

    private lateinit var view: View

    /**
     * While this is null, button clicks do nothing, and the click handlers here never dismiss the
     * dialog themselves.
     */
    private var onUpdateBtnClickListener: OnUpdateBtnClickListener? = null

    override fun setUiBeforShow() {

        view.findViewById<TextView>(R.id.tv_dialog_update_confirm).setOnClickListener {
            onUpdateBtnClickListener?.onConfirm()
        }

        view.findViewById<TextView>(R.id.tv_dialog_update_cancle).setOnClickListener {
            onUpdateBtnClickListener?.onCancle()
        }

    }

    override fun onCreateView(): View {
        widthScale(0.7f)
        // The dialog cannot be closed by back or by an outside touch, so the user has to act
        // through its buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null)
        // White background with a 5dp corner radius converted to pixels.
        view.background = CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat())
        return view
    }

    fun setContent(content: String) {
        view.findViewById<TextView>(R.id.tv_dialog_update_content).text = content
    }

    /**
     * Hides the cancel button and its divider, which leaves confirm as the only action, and gives
     * confirm the bg_round_left_right_bottom_selector drawable.
     */
    fun setForceUpdate() {
        view.findViewById<TextView>(R.id.tv_dialog_update_cancle).visibility = View.GONE
        view.findViewById<View>(R.id.view_dialog_update_bottom_divider).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_dialog_update_confirm).setBackgroundResource(R.drawable.bg_round_left_right_bottom_selector)
    }

    fun setOnUpdateBtnClickListener(onUpdateBtnClickListener: OnUpdateBtnClickListener) {
        this.onUpdateBtnClickListener = onUpdateBtnClickListener
    }

    interface OnUpdateBtnClickListener {
        fun onConfirm()

        fun onCancle()
    }

}
