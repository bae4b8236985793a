/*
 * Lists comment messages. Each row shows the commenter's circular avatar, company name, time and
 * reply text beside the image, company name and content of the interaction that was commented on.
 * Image paths from the bean are appended to a fixed host prefix and loaded through GlideUtils,
 * with a default drawable as the placeholder. Tapping a row opens InteractionDetailActivity and
 * passes that row's interactionId under the "interactionId" key.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.MsgCommentBean
import com.quanotro.autopartscity.ui.activity.InteractionDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils

class MsgCommentAdapter(var context: Context, var data: List<MsgCommentBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private class MsgCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_msg_comment, parent, false)
        return MsgCommentViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MsgCommentViewHolder -> {
                //头像
                GlideUtils.loadImageViewCircleImg(context,"http://resource.images.example/"+data[position].userhead, holder.itemView.findViewById(R.id.iv_item_msg_comment_head), R.mipmap.img_default_head)
                //右边图
                GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.images.example/"+data[position].interactionUserhead, holder.itemView.findViewById(R.id.iv_item_msg_comment_img), R.mipmap.img_default)

                // The holder caches no views, so each field is looked up again on every bind.
                // Every field is rewritten each time so a recycled row never shows the previous
                // row's text.
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_comment_name).text = data[position].companyName
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_comment_time).text = data[position].createDate
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_comment_reply_content).text = data[position].content
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_comment_title).text = data[position].interactionCompanyName
                holder.itemView.findViewById<TextView>(R.id.tv_item_msg_comment_content).text = data[position].interactionContent
                // The handler keeps the position from bind time and reads data[position] only when
                // tapped, so it uses the list contents at tap time.
                holder.itemView.setOnClickListener {
                    //启动详情页面
                    val intent = Intent(context,InteractionDetailActivity::class.java)
                    // The detail screen receives only the id under this key, not the whole bean.
                    intent.putExtra("interactionId",data[position].interactionId)
                    context.startActivity(intent)
                }
            }
            else -> {

            }
        }
    }

}
