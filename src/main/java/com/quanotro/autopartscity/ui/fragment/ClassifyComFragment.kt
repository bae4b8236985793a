/*
 * Shows a list of classification entries loaded once from the presenter, and turns a search into a
 * launch of ShopListActivity carrying the entered text. onViewCreated installs the adapter over
 * the shared data list, wires the listeners, then requests data. onGetClassifyCom replaces that
 * list's contents, and failures are shown as a toast. The keyboard action and the search button
 * share one timestamp, so any two searches at least a second apart open the result screen.
 */
package com.quanotro.autopartscity.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.adapter.ClassifyComAdapter
import com.quanotro.autopartscity.bean.BrandBean
import com.quanotro.autopartscity.bean.BrandListBean
import com.quanotro.autopartscity.mvp.presenter.ClassifyComPresenter
import com.quanotro.autopartscity.mvp.view.ClassifyComView
import com.quanotro.autopartscity.ui.activity.ShopListActivity
import com.quanotro.autopartscity.utils.SoftInputUtils
import com.quanotro.autopartscity.utils.showToast
import kotlinx.android.synthetic.main.fragment_classify_com.*

class ClassifyComFragment : Fragment(), ClassifyComView {

    // Milliseconds of the last accepted search, shared by both triggers; after a search at 5000, a
    // tap at 5600 is ignored because 600 < 1000, while one at 6100 goes through.
    var cacheIime:Long=0
    // Passed to the adapter by reference, so it is refilled in place, not replaced.
    private var data: ArrayList<BrandBean> = ArrayList()

    private lateinit var classifyComPresenter: ClassifyComPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        classifyComPresenter = ClassifyComPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_classify_com, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_fragment_classify_com.layoutManager = LinearLayoutManager(activity)
        val classifyComAdapter = ClassifyComAdapter(requireActivity(), data)
        rv_fragment_classify_com.adapter = classifyComAdapter
        setListener()
        getData()
    }

    private fun setListener() {
        et_include_search_com.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_UNSPECIFIED -> {
                    run {
                        if(System.currentTimeMillis()-cacheIime<1000){
                            // A throttled action returns false so the editor's default handling
                            // runs; an accepted one returns true to consume it.
                            return@setOnEditorActionListener false
                        }
                        cacheIime=System.currentTimeMillis()
                        SoftInputUtils.hideSoftInput(activity)
                        toSearch()
                        return@setOnEditorActionListener true
                    }
                }
            }
            false
        }
        tv_include_search_com.setOnClickListener {
            if(System.currentTimeMillis()-cacheIime<1000){
                return@setOnClickListener
            }
            cacheIime=System.currentTimeMillis()
            SoftInputUtils.hideSoftInput(activity)
            toSearch()
        }
    }

    fun toSearch() {
        val intent = Intent(activity, ShopListActivity::class.java).apply {
            // Fixed type 1 and code "CAR"; title and content both carry the same trimmed search
            // text.
            putExtra("type", 1)
            putExtra("code", "CAR")
            putExtra("title", et_include_search_com.text.toString().trim())
            putExtra("content", et_include_search_com.text.toString().trim())
        }
        startActivity(intent)
    }

    fun getData() {
        // The list is requested with an empty argument; the search text is not used here.
        classifyComPresenter.getClassifyCom("")
    }

    override fun onGetClassifyCom(classifyBean: BrandListBean) {
        // Clears then adds, so entries from an earlier response never remain.
        data.clear()
        data.addAll(classifyBean.classifyList)
        rv_fragment_classify_com.adapter?.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        // Nothing is shown when the fragment has no activity.
        activity?.showToast(msg)
    }
}
