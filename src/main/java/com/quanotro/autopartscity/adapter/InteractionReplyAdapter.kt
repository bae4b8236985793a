/*
 * Binds a list of replies, each drawn as one text line of the form from回复to：content, with both
 * company names colored in the main color by spans. A row tap reports its position through the
 * callback set by setOnReplayListener, and taps do nothing until one is set.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ReplyBean

class InteractionReplyAdapter(
    var context: Context,
    var data: List<ReplyBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnReplayListener is called; receives the tapped row's index in data.
     */
    private var onReplayListener: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_interaction_reply, parent, false)
        return InteractionReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InteractionReplyViewHolder) {
            // The span bounds below come from indexOf, so they follow the first 回复 in the joined
            // text and the first ： after it. The sender name therefore runs from the start up to
            // that first 回复.
            var content = data[position].fromUser.companyName + "回复" + data[position].toUser.companyName + "：" + data[position].content
            val style = SpannableString(content)
            val mainColor = ForegroundColorSpan(context.resources.getColor(R.color.main_color))
            val hintColor = BackgroundColorSpan(context.resources.getColor(R.color.color_333333))
            // Highlight the replying and the replied-to company names
            style.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.main_color)),
                0, content.indexOf("回复"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // "回复" is two characters, so this span starts right after it and ends at the first
            // "：" after it. For "A回复B：hi" the spans cover 0..1 and 3..4.
            style.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.main_color)),
                content.indexOf("回复") + 2, content.indexOf("：", content.indexOf("回复") + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The TextView gets the SpannableString itself, so the colored ranges stay in place
            // when shown.
            holder.itemView.findViewById<TextView>(R.id.tv_item_interaction_reply_content).text = style
            // Passes only the row index; the caller looks up the ReplyBean in its own data.
            holder.itemView.setOnClickListener { onReplayListener?.invoke(position) }
        }
    }

    /**
     * Only the last callback set is kept.
     */
    fun setOnReplayListener(l: (position: Int) -> Unit) {
        onReplayListener = l
    }

    private class InteractionReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
