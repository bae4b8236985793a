/*
 * Renders ProductBean items as rows with an image, a name, compatible car names and a price. Each
 * bind loads the image with a default fallback, joins the adaptableCarList names with 、, and hides
 * the price prefix when the price is empty. Tapping a row casts the context to Activity and opens
 * GoodsDetailActivity for that productId.
 */
package com.quanotro.autopartscity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ProductBean
import com.quanotro.autopartscity.ui.activity.GoodsDetailActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils

class ShopAdapter(var context: Context, var data: MutableList<ProductBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 创建Holder并返回
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_shop, parent, false)
        return ShopViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 为每个条目填充数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShopViewHolder) {
            //获取图片
            GlideUtils.loadImageViewOnDefaultImg(
                context, "http://resource.images.example/" + data[position].productImg,
                holder.itemView.findViewById(R.id.iv_item_shop_img),
                R.mipmap.img_default
            )
            //获取商品名字
            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_title).text =
                data[position].productName
            Log.e("TAG","第n个 :"+position)
            Log.e("TAG",data[position].productName)
            //适用车型
            var str=StringBuilder()
            // A null adaptableCarList leaves the builder empty. Otherwise every name is followed
            // by 、, so names A and B give A、B、.
            data.get(position).adaptableCarList?.forEach {
                str.append(it.adaptableCarName+"、")
            }
            // This removes only the trailing separator, turning A、B、 into A、B. The emptiness check
            // keeps deleteCharAt from receiving -1.
            if(!TextUtils.isEmpty(str.toString())){
                str.deleteCharAt(str.lastIndexOf("、"))
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_shop_sycx).text =
                if (str.length == 0) "适用车型:" else "适用车型:" + str
            //获取商品价格
            if(TextUtils.isEmpty(data[position].price)){
                holder.itemView.findViewById<TextView>(R.id.tv_item_shop_price_pre).visibility=View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_shop_price).text=""
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_item_shop_price_pre).visibility=View.VISIBLE
                // The !! holds because isEmpty has already rejected null. The string is parsed to
                // a Float before it is formatted.
                holder.itemView.findViewById<TextView>(R.id.tv_item_shop_price).text =
                    NumberUtils.get2BitPointFromFloat(data[position].price!!.toFloat())
            }
            holder.itemView.setOnClickListener(View.OnClickListener {
                val intent = Intent(context, GoodsDetailActivity::class.java)
                // The result comes back to the Activity's onActivityResult with request code 11.
                intent.putExtra("productId", data[position].productId)
                (context as Activity).startActivityForResult(intent, 11)
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 11
    }

    private class ShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
