/*
 * Shows one post's comments. Each comment appears as the commenter's company name in the main
 * color, followed by the comment text, above a nested InteractionReplyAdapter list of that
 * comment's replies. Taps on the comment or on one of its replies go to the one (comment index,
 * reply index, type) callback set by setOnReplayListener.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.CommentBean
import kotlinx.android.synthetic.main.list_item_interaction_com.view.*

class InteractionComAdapter(var context:Context, var data: MutableList<CommentBean> ): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    // Its arguments are the comment position, the reply position (-1 when the comment itself was
    // tapped) and the type, 0 for the comment and 1 for a reply.
    private var onReplayListener :((Int, Int, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InteractionComViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_interaction_com,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is  InteractionComViewHolder) {
            holder.itemView.rv_item_interaction_reply.layoutManager = LinearLayoutManager(context)
            val adapter = InteractionReplyAdapter(context,data[position].replies)
            holder.itemView.rv_item_interaction_reply.adapter = adapter
            holder.itemView.rv_item_interaction_reply.isNestedScrollingEnabled = false
            holder.itemView.rv_item_interaction_reply.isFocusableInTouchMode = false
            holder.itemView.rv_item_interaction_reply.requestFocus()

            // The reply adapter knows only its own index, so this adds the comment position and
            // type 1.
            adapter.setOnReplayListener {replyPosition: Int ->
                 onReplayListener?.invoke(position,replyPosition, 1)
            }

            // The span ends at the first full-width colon, so it colors the company name. For a
            // three-character name, indexOf returns 3 and characters 0 to 2 are colored. If the
            // name itself contains that colon, the color stops there.
            val str = data[position].fromUser.companyName + "：" + data[position].content
            val spanStr = SpannableString(str)
            val span = ForegroundColorSpan(context.resources.getColor(R.color.main_color))
            spanStr.setSpan(span, 0, str.indexOf("："), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.itemView.tv_item_interaction_com_content.text = spanStr

            holder.itemView.setOnClickListener {
                onReplayListener?.invoke(position,-1, 0)
            }
        }
    }

    private class InteractionComViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    fun setOnReplayListener(l:((Int, Int, Int) -> Unit)) {
        this.onReplayListener = l
    }
}
