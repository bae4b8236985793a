/*
 * Shows a list of media thumbnails and opens the matching viewer when one is tapped. Each row
 * reads two parallel lists at the same index: data gives the thumbnail path, and dataPic gives the
 * full path. The extension of the dataPic path decides whether the row is an image or a video.
 * Tapping an image row opens a pager over all of dataPic, while tapping a video row hands its path
 * to a player screen.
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
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity
import com.quanotro.autopartscity.ui.second.VideoPlayerActivity
import com.quanotro.autopartscity.utils.GlideUtils

/**
 * data and dataPic are indexed together, so dataPic needs at least as many entries as data for
 * every bound row.
 */
class PicAdapter(
    var context: Context,
    var data: MutableList<String>,
    var dataPic: MutableList<String>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_pic, parent, false)
        return PicViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows data alone, even though clicks and the video badge read dataPic.
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PicViewHolder) {
            GlideUtils.loadImageViewOnDefaultImg(
                context,
                "http://resource.partsmall.example/" + data[position],
                holder.itemView.findViewById<ImageView>(R.id.iv_item_pic),
                R.mipmap.img_default
            )

            // Anything that is not a known image extension is treated as a video
            if (dataPic[position].endsWith("jpg") || dataPic[position].endsWith("jpeg") || dataPic[position].endsWith("png") || dataPic[position].endsWith("gif")) {
                // endsWith is case-sensitive, so a path ending in "PNG" fails this test and the
                // row gets the video badge.
                holder.itemView.findViewById<ImageView>(R.id.iv_video_i).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_video_i).visibility = View.VISIBLE
            }

            // The listener keeps the position captured when the row was bound.
            holder.itemView.setOnClickListener {
                if (dataPic[position].endsWith("jpg") || dataPic[position].endsWith("jpeg") || dataPic[position].endsWith("png") || dataPic[position].endsWith(
                        "gif"
                    )
                ) {
                    // Every dataPic entry, video or image, gets the resource host prefix, and the
                    // tapped index goes along so the pager opens on this item.
                    val list = ArrayList<String>()
                    for (item in dataPic) {
                        list.add("http://resource.partsmall.example/" + item)
                    }
                    val intent = Intent(context, PhotoViewPagerActivity::class.java)
                    intent.putExtra("data", list)
                    intent.putExtra("position", position)
                    context.startActivity(intent)
                } else {
                    // Unlike the image branch, the video path is passed as stored, with no host
                    // prefix added.
                    context.startActivity(
                        Intent(
                            context,
                            VideoPlayerActivity::class.java
                        ).putExtra("path", dataPic[position])
                    )
                }
            }
        }
    }


    private class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
