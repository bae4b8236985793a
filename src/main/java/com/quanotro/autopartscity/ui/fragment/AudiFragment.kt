/*
 * Shows the car types of one brand in a five-column grid and reports a tapped type to the host
 * through a callback. onCreate reads carBrandId from the arguments and creates the presenter.
 * onViewCreated attaches the adapter to the shared data list and requests the types. onGetCarType
 * then refills that list, putting an "all models" placeholder first, and refreshes the grid.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.AudiAdapter
import com.quanotro.autopartscity.bean.CarTypeBean
import com.quanotro.autopartscity.bean.CarTypeListBean
import com.quanotro.autopartscity.mvp.presenter.CarTypePresenter
import com.quanotro.autopartscity.mvp.view.CarTypeView
import kotlinx.android.synthetic.main.fragment_audi.*

class AudiFragment : Fragment(),CarTypeView {

    private lateinit var carTypePresenter: CarTypePresenter
    private var carBrandId = ""
    private val data=ArrayList<CarTypeBean>()
    private var onCarAudiClickListener:((CarTypeBean) -> Unit)?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no arguments at all. A missing key yields "", which is
        // still sent to the presenter.
        this.carBrandId= this.arguments?.getString("carBrandId","")!!
        carTypePresenter= CarTypePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audi,null)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_fragment_audi.layoutManager=GridLayoutManager(activity,5)
        // The adapter shares this fragment's data list, so changes made in onGetCarType appear
        // after notifyDataSetChanged.
        rv_fragment_audi.adapter=AudiAdapter(activity!!,data)
        setListener()
        getData()
    }

    private fun setListener() {
        (rv_fragment_audi.adapter as AudiAdapter).setOnCarAudiItemClickListener {
            // The click index maps straight into data, so index 0 delivers the placeholder bean
            // whose other fields are empty.
            onCarAudiClickListener?.invoke(data[it])
        }
    }

    fun getData(){
        carTypePresenter.getCarType(carBrandId)
    }

    override fun onGetCarType(carTypeListBean: CarTypeListBean) {
        // The list is cleared first, so calling getData repeatedly does not stack duplicate
        // entries or placeholders.
        data.clear()
        data.add(CarTypeBean(false,"","","","","所有车型" ,"",""))
        data.addAll(carTypeListBean.productTypeList)
        rv_fragment_audi.adapter?.notifyDataSetChanged()
    }

    // Failures are ignored, and the grid keeps whatever it showed before.
    override fun onFail(msg: String) {
    }

    fun setOnCarAudiClickListener(l:(CarTypeBean) -> Unit){
        // While no listener is set, item taps do nothing.
        onCarAudiClickListener=l
    }
}
