/*
 * Bottom sheet that lists the strings passed in its arguments and reports which row was tapped.
 * onCreate reads the list, then setupDialog inflates the layout, binds a PhoneListAdapter over
 * that list and forwards the adapter's row clicks to the listener given through
 * setSelectComItemClickListener.
 */
package com.quanotro.autopartscity.custom.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.PhoneListAdapter
import kotlinx.android.synthetic.main.dialog_select_com_item_bottom.view.*

class SelectComItemBottomDialog : BottomSheetDialogFragment() {
    private var data = arrayListOf<String>()
    private var selectComItemClickListener: ((position: Int) -> Unit)? = null
    private lateinit var contentView:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must hold an ArrayList<String> under "data"; a missing bundle or key makes
        // this cast throw.
        data = arguments?.getSerializable("data") as ArrayList<String>
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(
            context,
            R.layout.dialog_select_com_item_bottom, null
        )
        dialog.setContentView(contentView)
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        contentView.rv_dialog_select_com_item_bottom.layoutManager = LinearLayoutManager(activity)
        contentView.rv_dialog_select_com_item_bottom.adapter = PhoneListAdapter(activity!!, data)
        (contentView.rv_dialog_select_com_item_bottom.adapter as PhoneListAdapter).setPhoneListItemClickListener {
            // The listener is read at click time, so it may be set after the dialog is shown; with
            // none set, clicks are ignored.
            selectComItemClickListener?.let { it1 ->
                it1(it)
            }
        }
    }
    fun setSelectComItemClickListener(l: (position: Int) -> Unit) {
        this.selectComItemClickListener = l
    }
}
