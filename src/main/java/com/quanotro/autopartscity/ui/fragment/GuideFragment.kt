/*
 * Renders one page of a four-page guide: the page index from its arguments picks an image, and
 * only index 3 shows the button that leaves the guide. That button stores false in the
 * first-launch flag, opens LoginActivity and finishes the host activity, while the other pages
 * show a text view in its place. The flag is read and written through Preference under the key
 * "sp_isFirst", defaulting to true.
 */
package com.quanotro.autopartscity.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.ui.activity.LoginActivity
import com.quanotro.autopartscity.utils.Preference
import kotlinx.android.synthetic.main.fragment_layout_guide.*

class GuideFragment : Fragment() {
    var isFirst by Preference("sp_isFirst", true)
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requires arguments; the !! throws when they are missing, and a missing "position" key
        // yields 0, the first page.
        position = arguments?.getInt("position")!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_layout_guide, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to the first image, so indices outside 0..3 still show guide_1.
        var drawableId: Int = R.mipmap.guide_1
        if (position == 0) {
            drawableId = R.mipmap.guide_1
        } else if (position == 1) {
            drawableId = R.mipmap.guide_2
        } else if (position == 2) {
            drawableId = R.mipmap.guide_3
        } else if (position == 3) {
            drawableId = R.mipmap.guide_4
        }
        // Index 3 is the last page, the only one with the exit button.
        if (position == 3) {
            btn_gudide_to_main.visibility = View.VISIBLE
            tv_gudide_to_main.visibility = View.GONE
        } else {
            btn_gudide_to_main.visibility = View.GONE
            tv_gudide_to_main.visibility = View.VISIBLE
        }
        iv_fragment_guide.setImageResource(drawableId)
        setListener()
    }

    private fun setListener() {
        btn_gudide_to_main.setOnClickListener {
            // Stores the flag before leaving; finishing the host takes the guide off the back
            // stack, so Back does not return to it.
            isFirst = false
            startActivity(Intent(activity, LoginActivity::class.java))
            activity?.finish()
        }
    }

}
