/*
 * Shows the signed-in user's shopping cart grouped by store and keeps it in step with the server
 * through six presenters, one per cart operation. Every success callback for check, check-all,
 * quantity change and delete answers by refetching the whole cart through getData, and each cart
 * response then requests the bottom-bar totals through getBottom. The list and the totals are
 * therefore rebuilt from server data rather than patched locally. The store list in data is shared
 * with the adapter, which reports item events back as store and item positions into that list.
 */
package com.quanotro.autopartscity.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kennyc.view.MultiStateView
import com.quanotro.autopartscity.MainActivity
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ShoppingCarStoreAdapter
import com.quanotro.autopartscity.application.AutoPartsApplication
import com.quanotro.autopartscity.bean.EventShoppingCarChangedMsg
import com.quanotro.autopartscity.bean.ShoppingCarBean
import com.quanotro.autopartscity.bean.ShoppingCarBottomBean
import com.quanotro.autopartscity.bean.ShoppingCarItemBean
import com.quanotro.autopartscity.bean.ShoppingCarSotoreBean
import com.quanotro.autopartscity.custom.dialog.BtnTwoDialog
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarBottomPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarCheckedAllPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarCheckedPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarDelPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarNumModifyPresenter
import com.quanotro.autopartscity.mvp.presenter.ShoppingCarPresenter
import com.quanotro.autopartscity.mvp.view.ShoppingCarBottomView
import com.quanotro.autopartscity.mvp.view.ShoppingCarCheckedAllView
import com.quanotro.autopartscity.mvp.view.ShoppingCarCheckedView
import com.quanotro.autopartscity.mvp.view.ShoppingCarDelView
import com.quanotro.autopartscity.mvp.view.ShoppingCarNumModifyView
import com.quanotro.autopartscity.mvp.view.ShoppingCarView
import com.quanotro.autopartscity.ui.activity.OrderConfirmActivity
import com.quanotro.autopartscity.utils.showToast
import com.quanotro.autopartscity.utils.NumberUtils

import org.greenrobot.eventbus.EventBus

/**
 * Implements all six presenter callback views, so each presenter is built with this fragment as
 * its target and every result lands in one of the override methods below.
 */
class ShoppingCarFragment : Fragment(), ShoppingCarView, ShoppingCarDelView,
    ShoppingCarCheckedView, ShoppingCarBottomView, ShoppingCarCheckedAllView,
    ShoppingCarNumModifyView {

    /**
     * Nullable, unlike the other presenters, and only ever called through a safe call in getData,
     * so a visibility callback that arrives before onCreate does nothing instead of throwing.
     */
    private  var shoppingCarPresenter: ShoppingCarPresenter? = null

    private lateinit var shoppingCarDelPresenter: ShoppingCarDelPresenter

    private lateinit var shoppingCarCheckedPresenter: ShoppingCarCheckedPresenter

    private lateinit var shoppingCarBottomPresenter: ShoppingCarBottomPresenter

    private lateinit var shoppingCarCheckedAllPresenter: ShoppingCarCheckedAllPresenter

    private lateinit var shoppingCarNumModifyPresenter: ShoppingCarNumModifyPresenter


    /**
     * The same list instance is handed to the adapter in initView, so onGetShoppingCar must clear
     * and refill it in place; assigning a new list would leave the adapter showing stale rows.
     */
    private val data = ArrayList<ShoppingCarSotoreBean>()

    private lateinit var shoppingCarStoreAdapter: ShoppingCarStoreAdapter

    /**
     * Set only when the first totals response arrives, which is why the checkout click checks
     * isInitialized before reading it.
     */
    private lateinit var shoppingCarBottomBean : ShoppingCarBottomBean


    /**
     * Presenters are created before any view exists; getBottom and the listeners rely on these
     * lateinit fields being set by the time a response or click happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shoppingCarPresenter = ShoppingCarPresenter(this)
        shoppingCarDelPresenter = ShoppingCarDelPresenter(this)
        shoppingCarCheckedPresenter = ShoppingCarCheckedPresenter(this)
        shoppingCarBottomPresenter = ShoppingCarBottomPresenter(this)
        shoppingCarCheckedAllPresenter = ShoppingCarCheckedAllPresenter(this)
        shoppingCarNumModifyPresenter = ShoppingCarNumModifyPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shopping_car, null)
    }

    /**
     * initView must run before setListener, because setListener attaches callbacks to
     * shoppingCarStoreAdapter, which initView creates; reversing them throws on the uninitialized
     * lateinit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
    }



    override fun onResume() {
        super.onResume()
        // TextUtils.isEmpty is true for null as well as empty, so no cart request is made without
        // a user id.
        if (TextUtils.isEmpty(AutoPartsApplication.userId)) return
        getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Fetches whenever the fragment becomes visible to the user, without the user id check
        // that onResume applies.
        if (isVisibleToUser)getData()
    }


    private fun setListener() {
        // Empty cart: jump back to the main screen's shopping tab
        requireView().findViewById<MultiStateView>(R.id.multiStateView_fragment_shopping_car).getView(
            MultiStateView.VIEW_STATE_EMPTY)?.findViewById<TextView>(R.id.tv_empty_shpping_car_go_shopping)?.setOnClickListener {
            val intent = Intent(activity, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the task
            // rather than stacking a new one, and the "position" extra of 1 is left for
            // MainActivity to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("position", 1)
            startActivity(intent)
        }
        requireView().findViewById<CheckBox>(R.id.cb_include_shopping_car_checked_all).setOnClickListener {
            // By the time a click listener runs the CheckBox has already toggled, so isChecked is
            // the new state and is sent as 1 or 0; the box is then reset from isCheckedAll once
            // the refetched totals arrive.
            shoppingCarCheckedAllPresenter.shoppingCarCheckedAll(if (requireView().findViewById<CheckBox>(
                    R.id.cb_include_shopping_car_checked_all).isChecked) 1 else 0)
        }
        // Toggle the item's checked state (1 = checked, 0 = unchecked)
        shoppingCarStoreAdapter.setOnShoppingCarItemCheckedChangedListener { storePosition, itemPosition -> shoppingCarCheckedPresenter.shoppingCarChecked((data[storePosition].productList[itemPosition] as ShoppingCarItemBean).cartId, if ((data[storePosition].productList[itemPosition] as ShoppingCarItemBean).isChecked == 1) 0 else 1) }
        // The positions index data and then that store's productList, whose entries are cast to
        // ShoppingCarItemBean; the new quantity is sent as a string.
        shoppingCarStoreAdapter.setOnShoppingCarItemNumChangedListener { storePosition, itemPosition, number -> shoppingCarNumModifyPresenter.modifyShoppingCarNum((data[storePosition].productList[itemPosition] as ShoppingCarItemBean).cartId, number.toString()) }
        // Deletes the single item by cartId straight away, with no confirmation dialog.
        shoppingCarStoreAdapter.setOnShoppingCarItemDelListener { storePosition, itemPosition -> shoppingCarDelPresenter.delShoppingCar((data[storePosition].productList[itemPosition] as ShoppingCarItemBean).cartId) }
        requireView().findViewById<TextView>(R.id.tv_include_to_pay).setOnClickListener {
            // Checkout opens only when totals have loaded and at least one item is checked; with
            // checkedNumber 0 the toast is shown instead.
            if (::shoppingCarBottomBean.isInitialized && shoppingCarBottomBean.checkedNumber > 0) {
                startActivity(Intent(activity, OrderConfirmActivity::class.java))
            }else{
                activity?.showToast("您还没有选择商品")
            }

        }
    }

    private fun updataUi() {
        // Swaps between the empty layout, whose button is wired in setListener, and the list,
        // based only on whether any store came back.
        requireView().findViewById<MultiStateView>(R.id.multiStateView_fragment_shopping_car).viewState = if (data.isEmpty()) MultiStateView.VIEW_STATE_EMPTY else MultiStateView.VIEW_STATE_CONTENT
    }


    /**
     * Asks for confirmation in a two-button dialog and, on confirm, passes ids unchanged to the
     * delete presenter; both buttons dismiss the dialog.
     */
    private fun showDelTipAllDialog(ids: String) {
        val delTipsDialog = BtnTwoDialog(requireActivity(), 0)
        delTipsDialog.show()
        delTipsDialog.setBtnTwoClickListenr(object : BtnTwoDialog.BtnTwoClickListenr {
            override fun onConfirm() {
                shoppingCarDelPresenter.delShoppingCar(ids)
                delTipsDialog.dismiss()
            }

            override fun onCancle() {
                delTipsDialog.dismiss()
            }
        })
    }


    fun getData() {
        shoppingCarPresenter?.getShoppingCar()
    }

    fun getBottom() {
        shoppingCarBottomPresenter.getShoppingCarBottom()
    }


    private fun initView() {
        requireView().findViewById<ImageButton>(R.id.iv_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_title).text = "购物车"
        requireView().findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_include_shopping_car_pay).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_fragment_shopping_car).layoutManager = LinearLayoutManager(activity)
        shoppingCarStoreAdapter = ShoppingCarStoreAdapter(requireActivity(), data, true)
        requireView().findViewById<RecyclerView>(R.id.rv_fragment_shopping_car).setAdapter(shoppingCarStoreAdapter)
    }

    /**
     * The order matters: the shared list is refilled and the adapter notified before the totals
     * request and the empty or content switch, so the bottom bar is refreshed after every cart
     * load.
     */
    override fun onGetShoppingCar(shoppingCarBean: ShoppingCarBean) {
        data.clear()
        data.addAll(shoppingCarBean.cartList)
        shoppingCarStoreAdapter.notifyDataSetChanged()
        getBottom()
        updataUi()
    }

    override fun delShoppingCar(msg: String) {
        getData()
        // Besides refreshing this screen, posts a change event so other EventBus subscribers learn
        // that the cart contents changed.
        EventBus.getDefault().post(EventShoppingCarChangedMsg())
    }

    override fun onShoppingCarCheckedChanged(msg: String) {
        getData()
    }

    override fun onGetShoppingCarBottom(shoppingCarBottomBean : ShoppingCarBottomBean) {
        // Kept for the checkout guard; the button label shows the checked count, so checkedNumber
        // 3 gives "去结算(3)", and the select-all box is ticked only when isCheckedAll equals 1.
        this.shoppingCarBottomBean = shoppingCarBottomBean
        requireView().findViewById<TextView>(R.id.tv_include_money_all).text = NumberUtils.get2BitPointFromFloat(shoppingCarBottomBean.productAmount)
        requireView().findViewById<TextView>(R.id.tv_include_to_pay).text = "去结算(${shoppingCarBottomBean.checkedNumber})"
        requireView().findViewById<CheckBox>(R.id.cb_include_shopping_car_checked_all).isChecked = (shoppingCarBottomBean.isCheckedAll == 1)
    }

    override fun onShoppingCarCheckedAll(msg: String) {
        getData()
    }

    override fun modifyShoppingCarNum(msg: String) {
        getData()
    }

    /**
     * Failures from any of the six presenters end here as a toast, with no refetch, so the list
     * keeps showing whatever was last loaded.
     */
    override fun onFail(msg: String) {
        activity?.showToast(msg)
    }


}
