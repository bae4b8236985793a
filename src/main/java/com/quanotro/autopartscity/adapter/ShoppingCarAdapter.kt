/*
 * Binds a flat list of cart goods rows, showing each item's image, name, two-decimal price,
 * quantity and quality, and turns taps into callbacks instead of changing the data itself. The
 * owner registers three lambdas through the setters. The plus and minus buttons read the quantity
 * currently shown and report the row position with the new number. The check box reports the
 * position, and delete reports it only after a confirmation dialog. The isCanDel flag chosen at
 * construction selects the layout and decides whether the check box and delete button are wired,
 * and tapping the row body opens the goods detail screen.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ShoppingCarItemBean
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.ui.activity.GoodsDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

 /**
  * isCanDel applies to every row; data is read by position both at bind time and later inside the
  * click handlers.
  */
 class ShoppingCarAdapter(var context: Context, var data: ArrayList<ShoppingCarItemBean>, var isCanDel: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the row position when the check box is tapped; isChecked in data is not changed
     * here, so the owner must update it and rebind.
     */
    private var onShoppingCarItemCheckedChangedListener: ((Int) -> Unit)? = null
    /**
     * Receives the position and the requested quantity; neither data nor the EditText is changed
     * here, so the shown number only changes after the owner updates data and rebinds.
     */
    private var onShoppingCarItemNumChangedListener: ((Int, Int) -> Unit)? = null
    /**
     * Receives the position only after the user confirms in showDelTipDialog.
     */
    private var onShoppingCarItemDelListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Items without the delete button and check box use a separate layout
        if (!isCanDel) {
            val inflater = LayoutInflater.from(context).inflate(R.layout.list_item_shopping_car_no_del, parent, false)
            return ShoppingCarViewHolder(inflater)
        }
        val inflater = LayoutInflater.from(context).inflate(R.layout.list_item_shopping_car, parent, false)
        return ShoppingCarViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShoppingCarViewHolder) {
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                "http://resource.shop.example/" + data[position].productImg,
                holder.itemView.findViewById<ImageView>(R.id.iv_item_shopping_car_img),
                R.mipmap.img_default
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_title).text = data[position].productName
            // Price is held as text and parsed with toFloat before formatting, so a non-numeric
            // price throws NumberFormatException during binding.
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_money).text = "" + NumberUtils.get2BitPointFromFloat(data[position].price.toFloat())
            // The add and subtract handlers read the quantity back from this field rather than
            // from data.
            holder.itemView.findViewById<EditText>(R.id.et_item_shopping_car_num).setText(data[position].number)
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_quality).text = "品质: ${data[position].qualityName}"
            // isChecked equal to 1 means checked, and any other value leaves the box unchecked.
            if (isCanDel) {
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_shopping_car).isChecked = data[position].isChecked == 1
            }

            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_add).setOnClickListener {
                // Empty or non-numeric text makes the tap do nothing; for example, a shown "3"
                // reports 4.
                val i = (holder.itemView.findViewById<EditText>(R.id.et_item_shopping_car_num).text.toString().toIntOrNull() ?: return@setOnClickListener) + 1
                onShoppingCarItemNumChangedListener?.invoke(position, i)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_sub).setOnClickListener {
                // For example, a shown "1" gives 0 and is dropped, while "3" reports 2.
                var i = (holder.itemView.findViewById<EditText>(R.id.et_item_shopping_car_num).text.toString().toIntOrNull() ?: return@setOnClickListener) - 1
                // The quantity never goes below 1
                if (i < 1) {
                    return@setOnClickListener
                }
                onShoppingCarItemNumChangedListener?.invoke(position, i)
            }
            if (isCanDel) {
                holder.itemView.findViewById<ImageButton>(R.id.btn_item_shopping_car_del).setOnClickListener {
                    showDelTipDialog(position)
                }
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_shopping_car).setOnClickListener {
                    // Ignores taps whose captured position no longer falls inside data, for
                    // example after rows were removed without a rebind.
                    if (position >= data.size) {
                        return@setOnClickListener
                    }
                    onShoppingCarItemCheckedChangedListener?.invoke(position)
                }
            }
            // Tapping the row body opens the goods detail screen, passing productId under the
            // "productId" extra.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_item).setOnClickListener {
                val intent = Intent(context, GoodsDetailActivity::class.java)
                intent.putExtra("productId",data[position].productId)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The dialog is shown before its listener is set. Confirm calls the delete listener and then
     * dismisses, while cancel only dismisses.
     */
    private fun showDelTipDialog(position: Int) {
        val delTipsDialog = BtnTwoDialog(context, 0)
        delTipsDialog.show()
        delTipsDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onConfirm() {
                onShoppingCarItemDelListener?.invoke(position)
                delTipsDialog.dismiss()
            }

            override fun onCancle() {
                delTipsDialog.dismiss()
            }
        })
    }

    /**
     * Each setter replaces any earlier listener, so only one handler per event is held.
     */
    fun setOnShoppingCarItemCheckedChangedListener(l: (Int) -> Unit) {
        onShoppingCarItemCheckedChangedListener = l
    }

    fun setOnShoppingCarItemNumChangedListener(l: (Int, Int) -> Unit) {
        onShoppingCarItemNumChangedListener = l
    }

    fun setOnShoppingCarItemDelListener(l: (Int) -> Unit) {
        onShoppingCarItemDelListener = l
    }

    /**
     * Plain holder; views are looked up with findViewById on every bind.
     */
    class ShoppingCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
