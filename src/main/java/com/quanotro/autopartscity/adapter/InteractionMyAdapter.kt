/*
 * Binds a list of interaction posts, each row showing the author, text, thumbs-up and comment
 * counts, a three-column picture grid, a nested comment list and a delete icon. Thumbs-up, comment
 * and nested reply taps go to a listener set through setInteractionButtonClickListener, tagged
 * with the row position, while private-message and whole-row taps are handled here. The adapter is
 * also the view of an InquiryDelPresenter. A delete tap records the row in selectedP and calls the
 * presenter, and later onDelInquiry or onFail clears delPending. On success, onDelInquiry also
 * removes that row.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.InteractionBean
import com.quanotro.autopartscity.mvp.presenter.InquiryDelPresenter
import com.quanotro.autopartscity.mvp.view.InquiryDelView
import com.quanotro.autopartscity.ui.activity.InteractionDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.TIMUtils
import com.quanotro.autopartscity.utils.showToast

class InteractionMyAdapter(
    var context: Context,
    var data: List<InteractionBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), InquiryDelView {

    /**
     * Optional; while it is unset, thumbs-up, comment and reply taps do nothing.
     */
    private var interactionButtonClickListener: InteractionButtonClickListener? = null
    private var inquiryDelPresenter: InquiryDelPresenter
    /**
     * Row index of the delete request in flight; onDelInquiry reads it to know which item to
     * remove, because the presenter result carries no position.
     */
    private var selectedP: Int = 0
    /**
     * True from a delete tap until onDelInquiry or onFail runs, so only one delete request is
     * outstanding at a time and a second tap cannot overwrite selectedP.
     */
    private var delPending = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_interaction, parent, false)
        return InteractionViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InteractionViewHolder) {
            // The comment-count row is always hidden in this list.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_item_interaction_com_num).visibility = View.GONE
            // Builds two parallel lists from the pictures: thumbnails for display and full URLs,
            // with matching indexes so PicAdapter can pair them. A post with no pictures gives two
            // empty lists and an empty grid.
            val picsSmall = ArrayList<String>()
            val pics = ArrayList<String>()
            for (i in 0 until data[position].pictures.size) {
                picsSmall.add(data[position].pictures[i].smallimg)
                pics.add(data[position].pictures[i].url)
            }
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).layoutManager =
                GridLayoutManager(context, 3)
            val picAdapter = PicAdapter(context, picsSmall, pics)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).adapter = picAdapter
            // Nested scrolling is turned off so the inner grid does not scroll on its own inside
            // the outer list.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).isNestedScrollingEnabled = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).isFocusableInTouchMode = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_pic).requestFocus()
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_com).layoutManager =
                LinearLayoutManager(context)
            val comAdapter = InteractionComAdapter(context, data[position].comments)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_com).adapter = comAdapter
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_com).isNestedScrollingEnabled = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_com).isFocusableInTouchMode = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_interaction_com).requestFocus()
            // Nested reply taps arrive with only comment and reply indexes, so the post position
            // is added before they are passed to the outer listener.
            comAdapter.setOnReplayListener { comPosition: Int, replyPosition: Int, type: Int ->
                interactionButtonClickListener?.onReplyClick(position, comPosition, replyPosition, type)
            }
            GlideUtils.loadImageViewCircleImg(context, "http://resource.partsmall.example/" + data[position].accountInfo.userhead,
                holder.itemView.findViewById(R.id.iv_interaction_top_head), R.mipmap.img_default_head)
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_name)
                .text = data[position].accountInfo.companyName
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_time)
                .text = data[position].createDate
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_content)
                .text = data[position].content
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_parise_num)
                .text = data[position].thumbNo
            // The count comes from the size of the comments list, so three comments show as 评论3.
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_comment_num)
                .text = "评论" + data[position].comments.size
            // The thumbs-up text is shown selected only when isThumb is exactly the string "1";
            // any other value, including "0", leaves it unselected.
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_parise_num)
                .isSelected = data[position].isThumb == "1"
            holder.itemView.findViewById<View>(R.id.view_interaction_top_bottom_divider).visibility = View.GONE
            // The comment and private-message buttons are hidden on posts whose author id equals
            // the signed-in user's id. They are set visible again otherwise, because a recycled
            // row may still carry the hidden state.
            if (data[position].accountInfo.accountInfoId == AutoPartsApplication.userId) {
                holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_comment).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_private).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_comment).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_private).visibility = View.VISIBLE
            }
            // The phone icon slot is reused as a delete button in this list
            holder.itemView.findViewById<ImageView>(R.id.iv_item_interaction_list_phone)
                .setImageResource(R.mipmap.icon_searh_history_clear)
            // A tap is ignored while delPending is set. Otherwise the row index is saved before
            // the presenter is called, since the result callback receives no position.
            holder.itemView.findViewById<ImageView>(R.id.iv_item_interaction_list_phone).setOnClickListener {
                if (delPending) return@setOnClickListener
                delPending = true
                selectedP = position
                inquiryDelPresenter.delInquiry(data[position].interactionId)
            }
            // Thumbs-up handling is left to the listener; this adapter does not change isThumb or
            // thumbNo itself.
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_parise_num).setOnClickListener {
                interactionButtonClickListener?.onPariseClick(position)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_comment).setOnClickListener {
                interactionButtonClickListener?.onCommentClick(position)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_interaction_top_private).setOnClickListener {
                // Opens a chat with the post's author, passing the author id and company name.
                TIMUtils.startConversation(
                    context,
                    data[position].accountInfo.accountInfoId,
                    data[position].accountInfo.companyName
                )
            }
            holder.itemView.setOnClickListener {
                // Opens the detail screen, passing the post id under the "interactionId" extra
                // key.
                val intent = Intent(context, InteractionDetailActivity::class.java)
                intent.putExtra("interactionId", data[position].interactionId);
                context.startActivity(intent)
            }
        }
    }

    /**
     * Replaces any listener set before; only one is held.
     */
    fun setInteractionButtonClickListener(interactionButtonClickListener: InteractionButtonClickListener) {
        this.interactionButtonClickListener = interactionButtonClickListener
    }

    /**
     * Runs after the property initializers and gives the presenter this adapter as its view, so
     * delete results come back to onDelInquiry and onFail.
     */
    init {
        inquiryDelPresenter = InquiryDelPresenter(this)
    }

    private class InteractionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Every callback carries the post's index in data; onReplyClick also carries the comment and
     * reply indexes and the type reported by the comment adapter.
     */
    interface InteractionButtonClickListener {
        fun onCommentClick(position: Int)
        fun onPariseClick(position: Int)
        fun onReplyClick(
            position: Int,
            comPosition: Int,
            replyPosition: Int,
            type: Int
        )
    }

    /**
     * Success callback: shows the presenter's message, clears the pending flag, removes the row
     * saved in selectedP from data, then redraws the whole list.
     */
    override fun onDelInquiry(info: String) {
        showToast(context, info)
        delPending = false
        (data as ArrayList<InteractionBean>).removeAt(selectedP)
        notifyDataSetChanged()
    }

    /**
     * Failure only clears the pending flag and shows the message, leaving data untouched so the
     * user can tap delete again.
     */
    override fun onFail(msg: String) {
        delPending = false
        showToast(context, msg)
    }

}
