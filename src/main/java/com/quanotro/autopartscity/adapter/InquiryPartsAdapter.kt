/*
 * Shows the parts being added to an inquiry as editable rows and writes every edit straight back
 * into the list passed in. The OEM text is stored as it is typed, the quantity changes through
 * plus and minus buttons, and the delete icon removes the item. Each change to quantity or
 * membership calls notifyDataSetChanged so that all rows rebind with current positions. The list
 * is the adapter's only state and is changed in place.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.InquiryAddPartsBean

class InquiryPartsAdapter(var context: Context, var data: MutableList<InquiryAddPartsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_inquiry_parts, parent, false)
        return InquiryPartsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryPartsViewHolder) {
            // Holders are marked not recyclable, so each holder stays tied to the row it was bound
            // for. The position captured by the listeners below therefore refers to that row.
            holder.setIsRecyclable(false)
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_parts_name).text = data[position].fittingsName
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_parts_num).text = data[position].partsNumber
            // setText runs before the watcher is attached, so filling in the stored OEM number
            // does not trigger a write-back.
            holder.itemView.findViewById<EditText>(R.id.et_item_inquiry_parts_oem).setText(data[position].oemNo)
            holder.itemView.findViewById<EditText>(R.id.et_item_inquiry_parts_oem).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Every keystroke copies the whole field text into oemNo of the captured row.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data[position].oemNo = s.toString()
                }
            })

            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_parts_add).setOnClickListener {
                // Quantity is stored as a string, so it is parsed, incremented and stored back:
                // "3" becomes "4".
                data[position].partsNumber = (data[position].partsNumber.toInt() + 1).toString()
                notifyDataSetChanged()
            }

            // Quantity never drops below one
            holder.itemView.findViewById<TextView>(R.id.tv_item_inquiry_parts_sub).setOnClickListener {
                // "2" becomes "1", while "1" is written back unchanged as "1".
                var num = data[position].partsNumber.toInt()
                if (num > 1) {
                    num -= 1
                }
                data[position].partsNumber = num.toString()
                notifyDataSetChanged()
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_item_inquiry_parts_del).setOnClickListener {
                (data as ArrayList<InquiryAddPartsBean>).removeAt(position)
                // A full refresh is used because every later row shifts up by one, and the
                // positions captured in their listeners must be bound again.
                notifyDataSetChanged()
            }
        }
    }

    private class InquiryPartsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
