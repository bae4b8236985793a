/*
 * Shows a bottom sheet with a title, a scrolling list of strings and a confirm button. onCreate
 * reads the title and list from the fragment arguments. setupDialog, which the framework calls on
 * the dialog returned by onCreateDialog, inflates the layout and fills it in. Item clicks from the
 * adapter are forwarded to the lambda set through setCarTypeItemClickListener, which is read at
 * click time and may be set after showing.
 */
package com.quanotro.autopartscity.custom.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.CarTypeBottomAdapter
import com.quanotro.autopartscity.utils.dp2px

class CarTypeBottomDialog : BottomSheetDialogFragment() {

    private var carTypeItemClickListener: ((Int) -> Unit)? = null

    private lateinit var contentView: View
    private var titleStr = ""
    private var data: ArrayList<String> = arrayListOf()

    /**
     * The arguments must hold a String under "title" and a serializable ArrayList<String> under
     * "data". Missing arguments or a missing entry makes the !! throw a NullPointerException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleStr = arguments?.getString("title")!!
        data = arguments?.getSerializable("data")!! as ArrayList<String>
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = context!!
        return FixHeightBottomSheetDialog(context)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.dialog_car_type_bottom, null)
        // After setContentView the content has a parent container, and that container's background
        // is made transparent so only the layout's own background shows.
        dialog.setContentView(contentView)
        (contentView.parent as View).setBackgroundColor(
            this@CarTypeBottomDialog.resources.getColor(
                android.R.color.transparent
            )
        )
        contentView.findViewById<TextView>(R.id.tv_dialog_car_type_bottom_title).text = titleStr
        // With nine or more items the list height is fixed to dp2px(context, 400), and shorter
        // lists keep the height set in the layout.
        if (data.size >= 9) {
            val layoutParams =
                contentView.findViewById<RecyclerView>(R.id.rv_dialog_car_type_bottom).layoutParams
            layoutParams.height = dp2px(context!!, 400)
        }
        contentView.findViewById<RecyclerView>(R.id.rv_dialog_car_type_bottom).layoutManager =
            LinearLayoutManager(activity)
        contentView.findViewById<RecyclerView>(R.id.rv_dialog_car_type_bottom).adapter =
            CarTypeBottomAdapter(activity!!, data)
        (contentView.findViewById<RecyclerView>(R.id.rv_dialog_car_type_bottom).adapter
                as CarTypeBottomAdapter).setCarTypeItemClickListener {
            carTypeItemClickListener?.invoke(it)
        }
        // Confirm only closes the sheet, because choices are reported through the item listener.
        contentView.findViewById<TextView>(R.id.tv_dialog_car_type_bottom_confirm)
            .setOnClickListener {
                dismiss()
            }

    }


    /**
     * 设置item点击事件
     */
    fun setCarTypeItemClickListener(l: (Int) -> Unit) {
        carTypeItemClickListener = l
    }

}
