/*
 * Binds one card per store in the cart, each holding a nested goods list driven by a new
 * ShoppingCarAdapter. The nested adapter's position-based callbacks are wrapped so the owner
 * receives the store position first, followed by the goods position and, for quantity changes, the
 * new number. isCanDel is passed down to the goods rows and also switches the card style. When it
 * is set, the header shows an arrow, opens the shop screen and the card gets a rounded background
 * with 5dp side margins. Otherwise the card is plain white with no margins and has no header
 * click.
 */
package com.quanotro.autopartscity.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ShoppingCarItemBean
import com.quanotro.autopartscity.bean.ShoppingCarSotoreBean
import com.quanotro.autopartscity.ui.activity.ShopActivity
import com.quanotro.autopartscity.utils.dp2px

/**
 * Each store's productList is handed to the nested adapter, so edits the owner makes to those
 * lists show up after a rebind.
 */
class ShoppingCarStoreAdapter(var context: Context, var data: List<ShoppingCarSotoreBean>, var isCanDel: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called with (storePosition, goodsPosition).
     */
    private var onShoppingCarItemCheckedChangedListener: ((Int, Int) -> Unit)? = null
    /**
     * Called with (storePosition, goodsPosition, newQuantity).
     */
    private var onShoppingCarItemNumChangedListener: ((Int, Int ,Int) -> Unit)? = null
    /**
     * Called with (storePosition, goodsPosition) after the goods-level delete confirmation.
     */
    private var onShoppingCarItemDelListener: ((Int ,Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.list_item_shopping_car_store, parent, false)
        return ShoppingCarStoreViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShoppingCarStoreViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_shopping_car_store_name).text = data[position].shopName
            // Both branches set the arrow visibility, the background and both margins, so a card's
            // look depends only on isCanDel.
            if (isCanDel){
            holder.itemView.findViewById<ImageView>(R.id.iv_item_shopping_car_store_to_right).visibility = View.VISIBLE
                // The store header opens ShopActivity with the "shopId" extra and is only
                // clickable when deleting is allowed.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_store).setOnClickListener {
                    val intent = Intent(context, ShopActivity::class.java)
                    intent.putExtra("shopId",data[position].shopId)
                    context.startActivity(intent)
                }
                // Margins are changed by mutating the existing layout params in place; dp2px
                // converts 5dp for the context's density.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).setBackgroundResource(R.drawable.bg_item_white_round_shape)
                (holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = dp2px(context,5)
                (holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = dp2px(context,5)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.iv_item_shopping_car_store_to_right).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).setBackgroundColor(Color.WHITE)
                (holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                (holder.itemView.findViewById<LinearLayout>(R.id.ll_item_shopping_car_store_view).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            }
            // A new layout manager and a new nested adapter are created on every bind, so the
            // forwarding listeners below are attached again each time.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_car_store_goods).layoutManager = LinearLayoutManager(context)
            // The cast needs productList to be an ArrayList at runtime; any other List
            // implementation throws ClassCastException here.
            val adapter = ShoppingCarAdapter(context,data[position].productList as ArrayList<ShoppingCarItemBean>, isCanDel).also {
                holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_car_store_goods).adapter = it
            }
            // With nested scrolling off, the inner goods list does not scroll on its own inside
            // the outer list.
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_car_store_goods).isNestedScrollingEnabled = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_car_store_goods).isFocusableInTouchMode = false
            holder.itemView.findViewById<RecyclerView>(R.id.rv_item_shopping_car_store_goods).requestFocus()
            // Forward the goods item events together with the store position
            adapter.setOnShoppingCarItemCheckedChangedListener {
                onShoppingCarItemCheckedChangedListener?.invoke(position,it)
            }
            // For example, goods row 2 of store 0 changing to 5 arrives at the owner as (0, 2, 5).
            adapter.setOnShoppingCarItemNumChangedListener { i, i2 ->
                onShoppingCarItemNumChangedListener?.invoke(position,i,i2)
            }
            adapter.setOnShoppingCarItemDelListener {
                onShoppingCarItemDelListener?.invoke(position,it)
            }
        }
    }


    /**
     * Each setter replaces the previous listener; with none set, the events are dropped.
     */
    fun setOnShoppingCarItemCheckedChangedListener(l: (Int, Int) -> Unit) {
        this.onShoppingCarItemCheckedChangedListener = l
    }

    fun setOnShoppingCarItemNumChangedListener(l: (Int, Int, Int) -> Unit) {
        this.onShoppingCarItemNumChangedListener = l
    }

    fun setOnShoppingCarItemDelListener(l: (Int, Int) -> Unit) {
        this.onShoppingCarItemDelListener = l
    }

    /**
     * Plain holder; all views are looked up with findViewById on every bind.
     */
    private class ShoppingCarStoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
