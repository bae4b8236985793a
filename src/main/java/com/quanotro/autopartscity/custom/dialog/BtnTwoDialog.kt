/*
 * Shows a centered two-button confirmation dialog whose layout is chosen by the numeric type given
 * at construction. The base dialog builds the content through onCreateView, which also stores it
 * in conView, and then calls setUiBeforShow to wire the confirm and cancel buttons to the
 * listener. The text setters look views up in conView, so they only work after the view has been
 * created.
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

class BtnTwoDialog(context: Context, var type: Int) : BaseDialog<BtnTwoDialog>(context) {

    private var btnTwoClickListenr: BtnTwoClickListenr? = null
    private lateinit var conView: View

    /**
     * Neither button dismisses the dialog, so the listener set through setBtnTwoClickListenr has
     * to close it. Clicks do nothing while no listener is set.
     */
    override fun setUiBeforShow() {
        conView.findViewById<TextView>(R.id.tv_dialog_torder2_tip_confirm).setOnClickListener {
            if (null == this.btnTwoClickListenr) {
                return@setOnClickListener
            }

            btnTwoClickListenr?.onConfirm()
        }

        conView.findViewById<TextView>(R.id.tv_dialog_torder2_tip_cancle).setOnClickListener {
            if (null == btnTwoClickListenr) {
                return@setOnClickListener
            }

            btnTwoClickListenr?.onCancle()
        }
    }

    override fun onCreateView(): View {
        widthScale(0.75f)
        var layoutId = 0
        // Type values -1 to 3 each map to one layout. For example, type 2 inflates
        // dialog_pay_confirm_tips. Every such layout must contain the message, confirm and cancel
        // ids that the other methods look up.
        when (type) {
            -1 -> layoutId = R.layout.dialog_btn_two_com
            0 -> layoutId = R.layout.dialog_torder2_tip

            1 -> layoutId = R.layout.dialog_del_collection_tip

            2 -> layoutId = R.layout.dialog_pay_confirm_tips

            3 -> layoutId = R.layout.dialog_order_together_tips

            else -> {
            }
        }
        conView = LayoutInflater.from(context).inflate(layoutId, null)
        conView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat()))
        return conView
    }

    /***
     * 设置主提示
     */
    fun setMsg(msg: String) {
        // Calling this before onCreateView has assigned conView throws
        // UninitializedPropertyAccessException.
        val tv = conView.findViewById(R.id.tv_dialog_torder2_tip_msg) as TextView
        tv.text = msg
    }

    fun setCancleMsg(cancleMsg: String) {
        val tv = conView.findViewById(R.id.tv_dialog_torder2_tip_cancle) as TextView

        tv.text = cancleMsg
    }

    fun setConfirmMsg(confirmMsg: String) {
        val tv = conView.findViewById(R.id.tv_dialog_torder2_tip_confirm) as TextView

        tv.text = confirmMsg
    }

    /**
     * 点击事件 回调
     */
    interface BtnTwoClickListenr {
        fun onConfirm()

        fun onCancle()
    }

    fun setBtnTwoClickListenr(btnTwoClickListenr: BtnTwoClickListenr) {
        this.btnTwoClickListenr = btnTwoClickListenr
    }
}
