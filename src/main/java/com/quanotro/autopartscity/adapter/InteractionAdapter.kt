/*
 * Binds each InteractionBean in data to one list row: the poster's round avatar, name, time, text,
 * thumb count and comment count, with a three-column picture grid and a nested comment list. Each
 * bind builds new PicAdapter and InteractionComAdapter instances for that row. Thumb, comment and
 * reply taps go to the one InteractionButtonClickListener. Phone, private-message and row taps are
 * handled here through PhoneUtils, TIMUtils or InteractionDetailActivity. A reply tap climbs from
 * the nested comment adapter, which supplies its own indices, and this adapter adds the row
 * position.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.ui.activity.InteractionDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.PhoneUtils
import com.quanotro.autopartscity.utils.TIMUtils
import kotlinx.android.synthetic.main.list_item_interaction.view.*

class InteractionAdapter(var context: Context, var data :MutableList<InteractionBean>   ): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    // Null until setInteractionButtonClickListener is called; every use goes through ?., so taps
    // before then do nothing.
    private var interactionButtonClickListener :InteractionButtonClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InteractionViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_interaction,parent,false))
    }

    override fun getItemCount(): Int {
       return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InteractionViewHolder) {
            holder.itemView.ll_item_interaction_com_num.visibility = View.GONE
            // Both lists are filled in the same order, so index i of smallPicList is the thumbnail
            // of the picture whose full URL is at index i of fullPicList.
            val fullPicList = ArrayList<String>()
            val smallPicList = ArrayList<String>()
            data[position].pictures.forEach {
                smallPicList.add(it.smallimg)
                fullPicList.add(it.url)
            }
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous item's pictures; disabling nested scrolling leaves scroll
            // gestures to the outer list.
            holder.itemView.rv_item_interaction_pic.layoutManager = GridLayoutManager(context,3)
            val adapter = PicAdapter(context, smallPicList, fullPicList)
            holder.itemView.rv_item_interaction_pic.adapter = adapter
            holder.itemView.rv_item_interaction_pic.isNestedScrollingEnabled = false
            holder.itemView.rv_item_interaction_pic.isFocusableInTouchMode = false
            holder.itemView.rv_item_interaction_pic.requestFocus()

            holder.itemView.rv_item_interaction_com.layoutManager = LinearLayoutManager(context)
            val comAdapter  = InteractionComAdapter(context, data[position].comments)
            holder.itemView.rv_item_interaction_com.adapter = comAdapter
            holder.itemView.rv_item_interaction_com.isNestedScrollingEnabled = false
            holder.itemView.rv_item_interaction_com.isFocusableInTouchMode = false
            holder.itemView.rv_item_interaction_com.requestFocus()
            // The comment adapter reports (comment index, reply index, type), and this adds the
            // row position so the listener can find the post, the comment and the reply. Example:
            // tapping reply 2 under comment 0 in row 5 gives onReplyClick(5, 0, 2, 1).
            comAdapter.setOnReplayListener {
                comPosition: Int, replyPosition: Int, type: Int ->
                interactionButtonClickListener?.onReplyClick(position, comPosition, replyPosition, type)
            }

            GlideUtils.loadImageViewCircleImg(
                context,
                "http://resource.partsmall.example/" + data[position].accountInfo.userhead,
                holder.itemView.iv_interaction_top_head,
                R.mipmap.img_default_head
            )
            holder.itemView.tv_interaction_name.text = data[position].accountInfo.companyName
            holder.itemView.tv_interaction_top_time.text = data[position].createDate
            holder.itemView.tv_interaction_top_content.text = data[position].content
            holder.itemView.tv_interaction_top_parise_num.text = data[position].thumbNo
            // The count is the size of the comments list, so it always matches the rows shown in
            // rv_item_interaction_com.
            holder.itemView.tv_interaction_top_comment_num.text = "评论${data[position].comments.size}"
            // isThumb is compared as a string: only exactly "1" marks the thumb count selected,
            // and any other value, including empty, leaves it unselected.
            holder.itemView.tv_interaction_top_parise_num.isSelected = data[position].isThumb == "1"
            holder.itemView.view_interaction_top_bottom_divider.visibility = View.GONE

            // Posts by the logged-in user hide the call, comment and private-message buttons. Both
            // branches set all three views, so a recycled row never keeps the other state.
            if (data[position].accountInfo.accountInfoId == AutoPartsApplication.userId) {
                holder.itemView.iv_item_interaction_list_phone.visibility = View.GONE
                holder.itemView.tv_interaction_top_comment.visibility = View.GONE
                holder.itemView.tv_interaction_top_private.visibility = View.GONE
            } else {
                holder.itemView.iv_item_interaction_list_phone.visibility = View.VISIBLE
                holder.itemView.tv_interaction_top_comment.visibility = View.VISIBLE
                holder.itemView.tv_interaction_top_private.visibility = View.VISIBLE
            }

            holder.itemView.iv_item_interaction_list_phone.setOnClickListener {
                PhoneUtils.callPhone(
                    context,data[position].accountInfo.telephone,
                    "", data[position].accountInfo.accountInfoId
                )
            }

            holder.itemView.tv_interaction_top_parise_num.setOnClickListener {
                interactionButtonClickListener?.onPariseClick(position)
            }

            holder.itemView.tv_interaction_top_comment.setOnClickListener {
                interactionButtonClickListener?.onCommentClick(position)
            }

            holder.itemView.tv_interaction_top_private.setOnClickListener {
                TIMUtils.startConversation(context, data[position].accountInfo.accountInfoId, data[position].accountInfo.companyName)
            }

           // A tap elsewhere on the row passes only the interactionId extra to the detail screen.
           holder.itemView.setOnClickListener {
               val intent = Intent(context, InteractionDetailActivity::class.java)
               intent.putExtra("interactionId", data[position].interactionId)
               context.startActivity(intent)
           }
        }
    }

    private class InteractionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    }

    fun setInteractionButtonClickListener(interactionButtonClickListener :InteractionButtonClickListener) {
        this.interactionButtonClickListener = interactionButtonClickListener
    }

    // Every position is an index into data. In onReplyClick, type 0 means the comment itself was
    // tapped and replyPosition is -1; type 1 means a reply was tapped, and replyPosition is its
    // index in that comment's replies.
    interface InteractionButtonClickListener{
        fun onPariseClick(position: Int)
        fun onCommentClick(position: Int)
        fun onReplyClick(position: Int, comPosition: Int, replyPosition: Int, type:Int)
    }
}
