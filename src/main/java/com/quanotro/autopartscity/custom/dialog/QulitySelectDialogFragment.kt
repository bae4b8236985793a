/*
 * Shows a bottom sheet where the user picks a product quality from a tag list, sets a quantity,
 * then confirms. onCreate fills qulityData from the "data" argument. setupDialog then inflates the
 * layout, lets initView copy the names into tags and show entry 0, and has setListener build the
 * tag adapter and wire the buttons. selectedP tracks the chosen tag, and the detail view, image
 * viewer and confirm button all read qulityData at that index.
 */
package com.quanotro.autopartscity.custom.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.bean.ShopQualityBean
import com.quanotro.autopartscity.custom.view.MaxHeightScrollView
import com.quanotro.autopartscity.ui.activity.PhotoViewPagerActivity
import com.quanotro.autopartscity.utils.GlideUtils
import com.quanotro.autopartscity.utils.NumberUtils
import com.quanotro.autopartscity.utils.dp2px
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 商品品质选择dialog
 */
class QulitySelectDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in setupDialog; every view lookup reads from it.
     */
    private lateinit var contentView : View

    /**
     * Holds one tag text per quality, in qulityData order, so a tag position is also a qulityData
     * index.
     */
    var tags = ArrayList<String>()

    interface OnQualityDialogConfirmClickListener{
        fun onConfirm(selectedId:String,num:String)
    }

    private var onQualityDialogConfirmClickListener : OnQualityDialogConfirmClickListener?=null

    interface OnQualityDialogItemClickListener{
        fun onItemClick(position:Int)
    }

    private var onQualityDialogItemClickListener :OnQualityDialogItemClickListener?=null
    fun setOnQualityDialogItemClickListener(l : OnQualityDialogItemClickListener){
        onQualityDialogItemClickListener = l
    }
    fun setOnQualityDialogConfirmClickListener(onQualityDialogConfirmClickListener: OnQualityDialogConfirmClickListener) {
        this.onQualityDialogConfirmClickListener = onQualityDialogConfirmClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a "data" argument holding an ArrayList of ShopQualityBean; the !! throws if the
        // argument is missing.
        val data = arguments?.getSerializable("data")!!
        qulityData.addAll(data as ArrayList<ShopQualityBean>)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
       return  FixHeightBottomSheetDialog(context!!)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.dialog_qulity_select, null)
        dialog.setContentView(contentView)
        // 设置背景透明，圆角效果
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        // initView must run before setListener, because the TagAdapter is built over tags and
        // initView fills that list.
        initView()
        setListener()
        initData()

        val layoutParams = contentView.findViewById<MaxHeightScrollView>(R.id.nsv_dialog_qulity_select_label).layoutParams
        // Sets the tag scroll area's height to 200 dp, converted to pixels.
        layoutParams.height = dp2px(context!!,200)
    }

    private fun initView() {
        // Shows the first quality up front, matching selectedP's starting value of 0 and the tag
        // preselected in setListener.
        if (!qulityData.isEmpty()){
            setDataToView(0)
        }
        for (i in 0 until qulityData.size){
            tags.add(qulityData[i].qualityName)
        }
    }

    /**
     * Index into qulityData and tags of the chosen quality. It starts at 0 and changes only on tag
     * clicks.
     */
    private  var selectedP:Int = 0

    private fun setListener() {
        contentView.findViewById<ImageView>(R.id.iv_dialog_qulity_select_img).setOnClickListener {
            // 跳转图片查看
            val intent = Intent(activity,PhotoViewPagerActivity::class.java)
            // The viewer gets a one-item list with the selected quality's image URL, opened at
            // position 0.
            val imgurls = ArrayList<String>()
            imgurls.add("http://resource.autoparts.example/"+qulityData[selectedP].image)
            intent.putExtra("data",imgurls)
            intent.putExtra("position",0)
            startActivity(intent)
        }
        contentView.findViewById<ImageView>(R.id.tv_dialog_qulity_select_add).setOnClickListener{
            // The quantity lives only in the number TextView: its text is parsed, raised by one
            // and written back.
            val s = contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_num).text.toString().toInt()+1
            contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_num).text = ""+s
        }
        contentView.findViewById<ImageView>(R.id.tv_dialog_qulity_select_sub).setOnClickListener{
            var s = contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_num).text.toString().toInt()-1
            // The quantity never drops below 1. From 1, subtracting gives 0, which is reset to 1.
            if (s<1){
                s = 1
            }
            contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_num).text = ""+s
        }
        contentView.findViewById<TagFlowLayout>(R.id.tfl_dialog_qulity_select_label).adapter = object :TagAdapter<String>(tags){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = (LayoutInflater.from(context).inflate(R.layout.tv_fresh_size_label, parent, false))
                        as TextView
                view.text = tags[position]
                return view
            }

        }
        contentView.findViewById<TagFlowLayout>(R.id.tfl_dialog_qulity_select_label).setOnTagClickListener { view, position, parent ->
            contentView.findViewById<TagFlowLayout>(R.id.tfl_dialog_qulity_select_label).adapter.setSelectedList(position)
            // Refreshes the image, price and label for the clicked tag, then records its index so
            // the image viewer and confirm use the same quality.
            setDataToView(position)
            selectedP = position
            true
        }

        // Preselects tag 0 to match the details initView already shows.
        contentView.findViewById<TagFlowLayout>(R.id.tfl_dialog_qulity_select_label).adapter.setSelectedList(0)

        contentView.findViewById<ImageView>(R.id.iv_dialog_qulity_select_close).setOnClickListener(){
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_confirm).setOnClickListener{
            // Passes the selected quality's productQualityId and the trimmed quantity text, then
            // closes the sheet.
            onQualityDialogConfirmClickListener?.onConfirm(qulityData[selectedP].productQualityId,contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_num).text.toString().trim())
            dismiss()
        }
    }

    private fun setDataToView(position: Int) {

        val imgurl = "http://resource.autoparts.example/"+qulityData[position].image
        GlideUtils.loadImageViewOnDefaultImg(context, imgurl, contentView
            .findViewById(R.id.iv_dialog_qulity_select_img), R.mipmap.img_default)
        contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_price).text = NumberUtils.get2BitPointFromFloat(qulityData[position].price.toFloat())
        contentView.findViewById<TextView>(R.id.tv_dialog_qulity_select_selected).text = "已选:\""+qulityData[position].qualityName+"\""
        // Also fires during setup for position 0, but only if the item listener was set before
        // setupDialog ran.
        onQualityDialogItemClickListener?.onItemClick(position)
    }

    /**
     * Initialized at construction despite its place in the class, so onCreate can fill it before
     * setupDialog reads it.
     */
    private val qulityData = ArrayList<ShopQualityBean>()

    private fun initData() {

    }
}
