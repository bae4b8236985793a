/*
 * Shows the points-exchange catalogue, where each row gives a product image, name, points cost and
 * exchange phone line. Every row has two click targets. The image opens a full-screen viewer for
 * that one picture. The rest of the row opens the goods detail screen for the product's
 * centProductId.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ScoreShopItemBean
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity
import com.quanotro.autopartscity.ui.second.activity.ScoreGoodsDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils

class ScoreShopAdapter(var context: Context, var data: MutableList<ScoreShopItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_score_shop, parent, false)
        return ScoreShopViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ScoreShopViewHolder){
            GlideUtils.loadImageViewOnDefaultImg(context,"http://resource.partsmall.example/"+data[position].productImage,holder.itemView.findViewById<ImageView>(R.id.iv_item_score_shop),R.mipmap.img_default)

            holder.itemView.findViewById<TextView>(R.id.tv_item_score_shop_title).text = data[position].productName
            // needCents is shown followed by a fixed points label, and the next line puts
            // exchangePhone after a hotline prefix.
            holder.itemView.findViewById<TextView>(R.id.tv_item_score_shop_score).text = "${data[position].needCents}积分"
            holder.itemView.findViewById<TextView>(R.id.tv_item_score_shop_phone).text = "兑换热线:"+data[position].exchangePhone

            // Because the image has its own click listener, taps on it are handled here and do not
            // reach the row listener below.
            holder.itemView.findViewById<ImageView>(R.id.iv_item_score_shop).setOnClickListener {
                val intent = Intent(context, PhotoViewPagerActivity::class.java)
                // The viewer gets a one-item list built from the same prefixed URL used for the
                // thumbnail, so position 0 is its only valid index.
                intent.putExtra("data", arrayListOf("http://resource.partsmall.example/"+data[position].productImage))
                intent.putExtra("position", 0)
                context.startActivity(intent)
            }

            holder.itemView.setOnClickListener {
                // The detail screen receives centProductId under the key "id".
                context.startActivity(Intent(context,ScoreGoodsDetailActivity::class.java).putExtra("id",data[position].centProductId))
            }
        }
    }


    private class ScoreShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
