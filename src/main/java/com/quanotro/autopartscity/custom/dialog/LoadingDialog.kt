/*
 * Shows a small loading dialog: a layout at 0.35 width scale on a white background with 5 dp
 * rounded corners.
 */
package com.quanotro.autopartscity.custom.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.base.BaseDialog
import com.quanotro.autopartscity.R

class LoadingDialog(context: Context):BaseDialog<LoadingDialog>(context) {

    private lateinit var view: View

    override fun onCreateView(): View {
        widthScale(0.35f)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        view.background = CornerUtils.cornerDrawable(Color.WHITE, dp2px(5f).toFloat())
        return view
    }

    override fun setUiBeforShow() {
        // Back presses and outside touches cannot close it, so it stays up until code dismisses
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
