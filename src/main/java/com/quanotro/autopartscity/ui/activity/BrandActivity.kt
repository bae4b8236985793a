/*
 * Hosts either a car-brand picker or a general brand list, chosen by the integer "type" extra, and
 * titles the screen to match. For type 3, a brand tap starts InquiryTypeActivity with a
 * VinQueryBean built from the brand and the incoming "vinNo" extra, then closes this screen. All
 * other types pass the type to BrandFragment and set no listener.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.ui.fragment.BrandFragment
import com.quanotro.autopartscity.ui.fragment.CarBrandFragment
import java.io.Serializable

class BrandActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    /**
     * 0选择品牌 // 1车用品类  // 2重汽轻卡 // 3 车型
     */
    private var type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate because initView uses it. The extra defaults to 0 when
        // missing, so the initial value 1 never takes effect.
        type = intent.getIntExtra("type", 0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand
    }

    override fun initView() {
        // Values outside 0 to 3 leave the layout's default title and fall through to
        // BrandFragment.
        if (type == 0) {
            findViewById<TextView>(R.id.tv_title).text = "选择品牌"
        } else if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "汽车用品"
        } else if (type == 2) {
            findViewById<TextView>(R.id.tv_title).text = "重汽轻卡"
        } else if (type == 3) {
            findViewById<TextView>(R.id.tv_title).text = "选择品牌"
        }
        supportFragmentManager.beginTransaction().apply {
            if (type == 3) {
                val mCarBrandFragment = CarBrandFragment()
                var bundle = Bundle();
                bundle.putInt("type", type)
                mCarBrandFragment.arguments = bundle
                replace(R.id.fl_brand, mCarBrandFragment)
                commitAllowingStateLoss()
                // The listener is set after the commit. It attaches to the fragment object itself,
                // so it is still in place when the user taps.
                mCarBrandFragment.setOnCarBrandClickListener {
                    startActivity(Intent(this@BrandActivity, InquiryTypeActivity::class.java).apply {
                        // Here, intent is this activity's launch intent, so the vinNo passed to
                        // BrandActivity is forwarded. The third field is always an empty string.
                        putExtra("vinInfo", VinQueryBean(it.productTypeId, it.productTypeName, "",intent.getStringExtra("vinNo")) as Serializable)
                        putExtra("isSelected", true)
                    })
                    finish()
                }

            }else{
                var mBrandFragment = BrandFragment()
                var bundle = Bundle();
                bundle.putInt("type", type)
                mBrandFragment.arguments = bundle
                replace(R.id.fl_brand, mBrandFragment)
                commitAllowingStateLoss()
            }
        }
    }

    override fun setListener() {
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }
}
