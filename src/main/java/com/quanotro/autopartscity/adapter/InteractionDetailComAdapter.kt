/*
 * Builds the detail-screen comment list. Each row shows the commenter's round avatar, company
 * name, time and text, with a nested InteractionReplyAdapter list of that comment's replies, built
 * fresh on each bind. Taps reach the one callback from setOnReplayListener as (comment index,
 * reply index, type). A tap on the comment row gives type 0 with reply index -1, and a tap on a
 * reply gives type 1.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommentBean
import com.quanotro.autopartscity.utils.GlideUtils
import kotlinx.android.synthetic.main.list_item_interaction_detail_com.view.*

class InteractionDetailComAdapter(var context:Context, var data: MutableList<CommentBean> ): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    private var onReplayListener :((Int, Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InteractionDetailComViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_interaction_detail_com,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is  InteractionDetailComViewHolder) {
            // A new layout manager and adapter on each bind keep a recycled row from showing
            // another comment's replies. Disabling nested scrolling leaves scrolling to the outer
            // list.
            holder.itemView.rv_item_interaction_detail_reply.layoutManager = LinearLayoutManager(context)
            val adapter = InteractionReplyAdapter(context,data[position].replies)
            holder.itemView.rv_item_interaction_detail_reply.adapter = adapter
            holder.itemView.rv_item_interaction_detail_reply.isNestedScrollingEnabled = false
            holder.itemView.rv_item_interaction_detail_reply.isFocusableInTouchMode = false
            holder.itemView.rv_item_interaction_detail_reply.requestFocus()

            // Adds this comment's position and type 1 to the reply index reported by the nested
            // adapter.
            adapter.setOnReplayListener {replyPosition: Int ->
                onReplayListener?.invoke(position,replyPosition, 1)
            }
            // userhead is only a path, and the image call puts the fixed resource host prefix in
            // front of it.
            val url = data[position].fromUser.userhead

                GlideUtils.loadImageViewCircleImg(
                context,
                "http://resource.partsmall.example/" + url,
                holder.itemView.iv_item_interaction_detail_com_head,
                R.mipmap.img_default_head
            )
            holder.itemView.tv_item_interaction_detail_com_name.text = data[position].fromUser.companyName
            holder.itemView.tv_item_interaction_detail_com_time.text = data[position].createDate
            holder.itemView.tv_item_interaction_detail_com_content.text = data[position].content
            // A tap on the row itself reports reply index -1 and type 0, so the listener replies
            // to the comment rather than to one of its replies.
            holder.itemView.setOnClickListener {
                onReplayListener?.invoke(position,-1, 0)
            }
        }
    }

    private class InteractionDetailComViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    fun setOnReplayListener(l:((Int, Int, Int) -> Unit)) {
        this.onReplayListener = l
    }
}
