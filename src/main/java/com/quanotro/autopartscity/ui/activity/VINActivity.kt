/*
 * Shows the vehicle details found by a VIN query, which arrive as a serializable "vinInfo" extra,
 * and passes the same details on to InquiryTypeActivity. onCreate reads the extra before calling
 * super.onCreate, so the field is assigned before any base-class setup runs. initView then fills
 * the views from it.
 */
package com.quanotro.autopartscity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.VinQueryBean
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils2.AtyUtils
import kotlinx.android.synthetic.main.activity_vin.*

class VINActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {
    private lateinit var vinQueryBean: VinQueryBean
    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws if the extra is missing or of another type. The lateinit field must be
        // set here because both initView and the next button read it.
        this.vinQueryBean = intent.getSerializableExtra("vinInfo") as VinQueryBean
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vin
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun initData() {
    }

    override fun initView() {

        tv_title.text="车架号"
        // Only the VIN, brand, car type and a fixed logo are shown on this screen; the tips and
        // asker-name views are hidden.
        tv_inquiry_manifest_tips.visibility=View.GONE
        tv_detail_ask_person_name.visibility=View.GONE
        tv_inquiry_manifest_vin_no.text = vinQueryBean.vinNo
        tv_inquiry_manifest_title.text=vinQueryBean.brand
        tv_inquiry_manifest_parts.text=vinQueryBean.carType
        iv_inquiry_manifest_img.setImageResource(R.mipmap.icon_logo)

    }

    override fun setListener() {
        iv_back.setOnClickListener{
            AtyUtils.closeSoftInput(mActivity)
            finish()
        }
        btn_vin_next.setOnClickListener {
            AtyUtils.closeSoftInput(mActivity)
            val intent = Intent(this, InquiryTypeActivity::class.java)
                .putExtra("vinInfo",vinQueryBean)
            startActivity(intent)
        }
    }

}
