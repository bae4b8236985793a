/*
 * Shows the car types passed in the "data" argument and reports the user's choices to the host
 * through two callbacks registered with the setters. Tapping a row passes that row's CarTypeBean,
 * the type-all item passes the first entry's year, and the all item passes an empty string. A tap
 * does nothing if its callback is unset.
 */
package com.quanotro.autopartscity.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ModelContentAdapter
import com.quanotro.autopartscity.bean.CarTypeBean
import kotlinx.android.synthetic.main.fragment_model_content.*

//车型列表
class ModelContentFragment:Fragment(){

    private var onCarModelContentClickListener:((CarTypeBean)->Unit)?=null
    private var onCarModelYearClickListener:((String)->Unit)?=null
    private var data=ArrayList<CarTypeBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no "data" entry, the null value fails the cast to a
        // non-null ArrayList and throws.
        data=arguments?.getSerializable("data") as ArrayList<CarTypeBean>
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_model_content,null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()

    }

    private fun setListener() {


        (rv_fragment_model_content.adapter as ModelContentAdapter).setOnCarModelItemClickListener {
            onCarModelContentClickListener?.invoke(data[it])
        }
        tv_fragment_model_content_type_all.setOnClickListener {
            // The first entry's year stands for the whole list here and in the header text, and
            // first() throws NoSuchElementException on an empty list.
            onCarModelYearClickListener?.invoke(data.first().year)
        }
        tv_fragment_model_content_all.setOnClickListener {
            onCarModelYearClickListener?.invoke("")
        }
    }

    private fun initView() {
        tv_fragment_model_content_type_all.text=data.first().year+"所有车型"
        rv_fragment_model_content.layoutManager= LinearLayoutManager(activity)
        rv_fragment_model_content.adapter= ModelContentAdapter(activity!!,data)

    }

    fun setOnCarModelContentClickListener(l:(CarTypeBean)->Unit){
        onCarModelContentClickListener=l
    }
    fun setOnCarModelYearClickListener(l:(String)->Unit){
        onCarModelYearClickListener=l
    }
}
