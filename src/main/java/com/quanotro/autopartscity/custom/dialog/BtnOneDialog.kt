/*
 * A flyco BaseDialog that inflates dialog_btn_one on a white card with 5 dp corners, three
 * quarters of the screen wide. It picks its message from type each time it is shown and closes on
 * its one button.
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
 * A notice with one button that closes it; type picks the notice (3: how an address is entered).
 */
class BtnOneDialog(context: Context, var type: Int) : BaseDialog<BtnOneDialog>(context) {

    private lateinit var conView: View

    override fun onCreateView(): View {
        widthScale(0.75f)
        conView = LayoutInflater.from(context).inflate(R.layout.dialog_btn_one, null)
        conView.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat()))
        return conView
    }

    override fun setUiBeforShow() {
        // Any type other than 3 shows an empty message; type is a var, so changing it between
        // shows changes the text.
        conView.findViewById<TextView>(R.id.tv_dialog_btn_one_msg).text = when (type) {
            3 -> "请先选择所在省市区，再填写街道门牌号"
            else -> ""
        }
        conView.findViewById<TextView>(R.id.tv_dialog_btn_one_confirm).setOnClickListener { dismiss() }
    }
}
