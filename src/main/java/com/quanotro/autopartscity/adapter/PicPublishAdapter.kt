/*
 * Backs a publish-form grid of chosen pictures or a video, with a trailing add tile while room
 * remains. getItemCount and getItemViewType both compare data.size with maxSize to decide whether
 * that extra tile exists. The host learns of add and delete taps through a PicClickListener
 * registered with setPicClickListener. Tapping a thumbnail previews it: a video player when
 * maxSize is 1, otherwise a multi-image viewer.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.custom.view.imagepicker.preview.MultiImgShowActivity
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity
import com.quanotro.autopartscity.utils.GlideUtils

class PicPublishAdapter(var context: Context, var data: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setPicClickListener is called, and until then add and delete taps do
     * nothing.
     */
    private var picClickListener: PicClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is the add tile, as chosen by getItemViewType.
        if (viewType == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.grid_item_pic_empty, parent, false)
            return PicEmptyViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.grid_item_pic_publish, parent, false)
        return PicViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Adds one slot for the add tile, capped at maxSize: 3 items with maxSize 9 give 4 rows,
        // while 9 items give 9 rows and no tile.
        return Math.min(data.size + 1, maxSize)
    }

    /**
     * Limits both the row count and whether the add tile appears, and a value of 1 also switches
     * thumbnail taps to the video player.
     */
    var maxSize = 9

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PicEmptyViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.iv_item_pic_empty).setOnClickListener {
                picClickListener?.onEmptyBtnClick()
            }
        } else if (holder is PicViewHolder) {
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                data[position],
                holder.itemView.findViewById<ImageView>(R.id.iv_item_pic_img),
                R.mipmap.img_default
            )
            holder.itemView.findViewById<ImageView>(R.id.iv_item_pic_img).setOnClickListener {
                // A single slot means the adapter holds a video
                if (maxSize == 1) {
                    context.startActivity(
                        Intent(
                            context,
                            VideoPlayerActivity::class.java
                        ).putExtra("native", 1)
                            .putExtra("path", data[position])
                    )
                } else {
                    val intent = Intent(context, MultiImgShowActivity::class.java)
                    // Passes the whole list and the tapped index so the viewer opens on this
                    // picture.
                    intent.putStringArrayListExtra("photos", data as ArrayList<String>)
                    intent.putExtra("position",position)
                    context.startActivity(intent)
                }
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_item_pic_del).setOnClickListener {
                // Removal is left to the listener, since the adapter never changes data itself.
                picClickListener?.onItemDel(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add tile sits at index data.size only while data.size is below maxSize. For example,
        // with maxSize 1 and one video, position 0 is a picture row and no tile shows.
        return if (data.size < maxSize && position == data.size) 0 else 1
    }

    fun setPicClickListener(picClickListener: PicClickListener) {
        this.picClickListener = picClickListener
    }

    private class PicEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface PicClickListener {
        fun onEmptyBtnClick()
        fun onItemDel(position: Int)
        fun onItemClick(position: Int)
    }
}
