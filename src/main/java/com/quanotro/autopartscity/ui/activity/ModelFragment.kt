/*
 * Loads the car types for one id through a presenter, splits the returned list into runs of the
 * same year, and shows those years in a side list; tapping a year scrolls that list and swaps in a
 * content fragment for the year. onViewCreated sets up the list, attaches listeners, then requests
 * data, and the presenter's onGetCarType callback fills modelTypeBeen and modelDataBeen, which the
 * adapter and the content fragment both read. Clicks inside the content fragment are passed on to
 * the two callbacks the host sets. Scrolling to a row below the visible ones takes two passes,
 * linked through mShouldScroll and mToPosition.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ModelTypeAdapter
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.bean.CarTypeListBean
import com.quanotro.autopartscity.bean.ModelTypeBean
import com.quanotro.autopartscity.custom.SmoothScrollLayoutManager
import com.quanotro.autopartscity.mvp.presenter.CarTypePresenter
import com.quanotro.autopartscity.mvp.view.CarTypeView
import com.quanotro.autopartscity.ui.fragment.ModelContentFragment
import com.quanotro.autopartscity.utils.dp2px
import com.quanotro.autopartscity.utils.getScreenHeight
import kotlinx.android.synthetic.main.fragment_model.*

class ModelFragment : Fragment() , CarTypeView {
    // Row kept for the second scroll pass; it is read only while mShouldScroll is true.
    private var mToPosition: Int = 0
    // Set only in onGetCarType, so fillData must not run before the first result arrives.
    private lateinit var carTypeListBean: CarTypeListBean
    private lateinit var carTypePresenter: CarTypePresenter
    //目标项是否在最后一个可见项之后
    private var mShouldScroll = false


    private var onCarModelClickListener : ((carTypeBean:CarTypeBean)->Unit) ?= null
    private var onCarModelYearListener : ((year:String)->Unit) ?= null


    fun setOnCarModelClickListener(l:((carTypeBean:CarTypeBean)->Unit)){
        onCarModelClickListener = l
    }

    fun setOnCarModelYearListener(l:((year:String)->Unit)){
        onCarModelYearListener = l
    }


    private var carAudiId = ""
    private val modelTypeBeen = arrayListOf<ModelTypeBean>()
    // Maps each year to the car types of its run; if a year comes back after a different year, it
    // gets a second header and its later run replaces the earlier one here.
    private val modelDataBeen = hashMapOf<String,ArrayList<CarTypeBean>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle throws here, while a missing key gives an empty id.
        carAudiId = arguments?.getString("carAudiId","")!!

        carTypePresenter = CarTypePresenter(this)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_model,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
        // Runs last because the result fills the adapter that initView creates.
        getData()
    }

    fun getData(){
        //请求车型
        carTypePresenter.getCarType(carAudiId)
    }
    private fun setListener() {
        (rv_fragment_model.adapter as ModelTypeAdapter).setOnModelTypeItemClickListener {
            val screenHeight = getScreenHeight(activity!!)
            // Scrolls so the tapped row ends up near mid-screen, using integer division: with a
            // 1920 px screen and 45 dp as 135 px, 1920/135=14 and 14/2=7, so index = it-7+2, and a
            // tap on row 12 scrolls to row 7.
            var index =it-screenHeight/ dp2px(activity!!,45)/2 + 2
            if (index<=0) index = 0
            //滚动
            smoothMoveToPosition(rv_fragment_model,index)

            //显示对应年份的内容
            showModelContentFragment(modelTypeBeen[it].year)
        }


        rv_fragment_model.addOnScrollListener(object :RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second pass: the target row is now on screen, so the in-view branch of
                // smoothMoveToPosition can align it to the top.
                if (mShouldScroll) {
                    mShouldScroll = false
                    smoothMoveToPosition(rv_fragment_model, mToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    private fun showModelContentFragment(name: String) {
        // The cast throws if the fragment is not attached to a manager.
        val transaction = fragmentManager?.beginTransaction() as FragmentTransaction
        val fragment = ModelContentFragment()

        val bundle = Bundle()
        // Years with no entry in the map store null under "data".
        bundle.putSerializable("data", modelDataBeen[name])
        fragment.arguments = bundle
        fragment.setOnCarModelContentClickListener {
            onCarModelClickListener?.invoke(it)
        }

        fragment.setOnCarModelYearClickListener {
            onCarModelYearListener?.invoke(it)
        }

        transaction.replace(R.id.fl_fragment_model_content,fragment)
        // Allows the swap after the state is saved, for example when the data arrives while the
        // activity is stopped.
        transaction.commitAllowingStateLoss()
    }


    private fun initView() {
        rv_fragment_model.layoutManager = SmoothScrollLayoutManager(activity)
        rv_fragment_model.adapter = ModelTypeAdapter(activity!!,modelTypeBeen)
    }

    /**
     * 滑动到指定位置
     */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        // Rows above or below the view use smoothScrollToPosition, and only visible rows get an
        // exact pixel scroll.
        if (position < firstItem) {
            // 如果跳转位置在firstItem 之前，使用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy
            val movePosition = position - firstItem
            if (movePosition in 0 until recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                // Scrolling by the child's top offset brings that row to the top edge.
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果要跳转的位置在最后一个可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            recyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }


    override fun onGetCarType(carTypeListBean: CarTypeListBean) {
        this.carTypeListBean = carTypeListBean

        fillData()

        // Shows the first year's content by default; an empty result shows nothing.
        modelTypeBeen.firstOrNull()?.let { showModelContentFragment(it.year) }
    }

    private fun fillData() {
        // An empty list leaves the old data and the display as they were.
        if (carTypeListBean.productTypeList.isNotEmpty()) {
            modelTypeBeen.clear()
            modelDataBeen.clear()
            // Only the first header is built with true; every later one gets false.
            modelTypeBeen.add(ModelTypeBean(true,carTypeListBean.productTypeList[0].year))
            var arrayList = arrayListOf<CarTypeBean>()
            arrayList.add(carTypeListBean.productTypeList[0])

            for (i in 1 until carTypeListBean.productTypeList.size
            ) {
                // Starts a new run whenever the year changes: years 2018, 2018, 2019 give the
                // headers [2018, 2019] and the map 2018 to two items and 2019 to one.
                if (carTypeListBean.productTypeList[i].year != modelTypeBeen.last().year) {
                    modelDataBeen[modelTypeBeen.last().year] = arrayList
                    arrayList = arrayListOf()
                    modelTypeBeen.add(ModelTypeBean(false,carTypeListBean.productTypeList[i].year))
                }
                arrayList.add(carTypeListBean.productTypeList[i])
            }

            // Stores the last run, which the loop never stores.
            modelDataBeen[modelTypeBeen.last().year] = arrayList

            rv_fragment_model.adapter?.notifyDataSetChanged()
        }
    }


    // Failures are ignored, so the list keeps its previous contents.
    override fun onFail(msg: String) {

    }
}
