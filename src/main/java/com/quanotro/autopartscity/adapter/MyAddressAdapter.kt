/*
 * Lists the user's saved delivery addresses. Each row can be made the default, edited or deleted,
 * and when isSelectAddress is true it can be returned to the calling screen. Set-default and
 * delete requests go through two presenters whose view callbacks update the beans and redraw the
 * list, while curP and delBean link each reply to the row that caused it. The context is cast to
 * Activity for toasts, results and finish, so it must be an Activity.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.AddressBean
import com.quanotro.autopartscity.mvp.presenter.AddressDefaultPresenter
import com.quanotro.autopartscity.mvp.presenter.AddressDelPresenter
import com.quanotro.autopartscity.mvp.view.AddressDefaultView
import com.quanotro.autopartscity.mvp.view.AddressDelView
import com.quanotro.autopartscity.ui.activity.AddressEditActivity
import com.quanotro.autopartscity.utils.showToast
import java.util.ArrayList

class MyAddressAdapter(var context: Context, var data: List<AddressBean>, var isSelectAddress : Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Row whose set-default request was last sent; -1 until one is clicked. The set-default
     * callback reads it, so a second click before a reply changes which row the reply
     * applies to.
     */
    private var curP: Int = -1

    /** Address whose delete request is awaiting a reply; null when none is pending. */
    private var delBean: AddressBean? = null

    /**
     * On success, exactly one bean ends up with defAddress 1. For example, with curP 2 in a
     * four-row list, the flags become 0, 0, 1, 0.
     */
    private var addressDefaultPresenter = AddressDefaultPresenter(object : AddressDefaultView{
        override fun onSetDefaultAddress(msg: String) {
            for (i in data.indices) {
                if (curP == i){
                    data[i].defAddress = 1
                } else {
                    data[i].defAddress = 0
                }
            }
            notifyDataSetChanged()
        }

        // Tapping the CheckBox has already toggled it on screen. Redrawing resets it to the bean's
        // unchanged defAddress value.
        override fun onFail(msg: String) {
            (context as Activity).showToast(msg)
            notifyDataSetChanged()
        }

    })

    private var addressDelPresenter = AddressDelPresenter(object : AddressDelView {
        override fun onDelAddress(msg: String) {

            // Removal changes the list in place. That needs data to be an ArrayList at run time,
            // otherwise the cast throws.
            delBean?.let { (data as ArrayList<AddressBean>).remove(it) }
            delBean = null
            notifyDataSetChanged()

        }

        // Clearing delBean lets the user try the delete again. The row was never removed, so no
        // redraw is needed.
        override fun onFail(msg: String) {
            delBean = null
            (context as Activity).showToast(msg)
        }

    })

    class MyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_my_address, parent, false)
        return MyAddressViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyAddressViewHolder -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_receive_address_name).text= data[position].userName
                holder.itemView.findViewById<TextView>(R.id.tv_item_receive_address_phone).text= data[position].mobile
                holder.itemView.findViewById<TextView>(R.id.tv_item_receive_address_address).text= data[position].addressArea + data[position].addressInfo
                // Checked state and label both follow defAddress == 1, and every other value
                // counts as not default.
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_receive_address).isChecked = data[position].defAddress == 1
                if (data[position].defAddress == 1){
                    holder.itemView.findViewById<CheckBox>(R.id.cb_item_receive_address).text = "  默认地址"
                }else{
                    holder.itemView.findViewById<CheckBox>(R.id.cb_item_receive_address).text = "  设为默认地址"
                }


                /* 设置默认地址 */
                holder.itemView.findViewById<CheckBox>(R.id.cb_item_receive_address).setOnClickListener {
                    // Only the position is stored. The beans change when the presenter's reply
                    // arrives, not here.
                    curP = position
                    addressDefaultPresenter.setDefaultAddress(data[position].addressId)
                }
                /* 编辑地址 */
                holder.itemView.findViewById<TextView>(R.id.tv_item_receive_address_edit).setOnClickListener {
                    val intent = Intent(context, AddressEditActivity::class.java)
                    intent.apply {
                        // The bean is put in the intent as an extra, so it must be a type Intent
                        // accepts, such as Serializable or Parcelable.
                        putExtra("addressBean",this@MyAddressAdapter.data[position])
                    }
                    context.startActivity(intent)
                }
                /* 删除地址 */
                holder.itemView.findViewById<TextView>(R.id.tv_item_receive_address_del).setOnClickListener {
                    // Only one delete can be pending at a time. Taps made while a reply is
                    // outstanding are ignored.
                    if (delBean != null) return@setOnClickListener
                    delBean = data[position]
                    addressDelPresenter.delAddress(data[position].addressId)
                }
                // In normal browsing mode, tapping the row itself does nothing.
                holder.itemView.setOnClickListener {
                    if (isSelectAddress){
                        val intent = Intent()
                        intent.putExtra("addressBean",data[position])
                        (context as Activity).setResult(Activity.RESULT_OK,intent)
                        (context as Activity).finish()
                    }
                }
            }
            else -> {

            }
        }

    }
}
