/*
 * Shows the conversation list screen: it sets the status bar color and puts a ConversationFragment
 * into the content container. It has no presenter, listeners or data loading of its own.
 */
package com.quanotro.autopartscity.ui.activity

import android.os.Bundle
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.quanotro.autopartscity.R
import com.quanotro.autopartscity.mvp.presenter.BasePersenter
import com.quanotro.autopartscity.mvp.view.BaseView
import com.quanotro.autopartscity.utils.tim.ConversationFragment

class IMMsgListActivity : BaseActivity<BaseView, BasePersenter<BaseView>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): BasePersenter<BaseView>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_conversation_parent
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.main_color)
            .init()
        // Uses replace, so any fragment already in rl_content is swapped out. The commit is
        // allowed even after the state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.rl_content,
                ConversationFragment()
            )
            .commitAllowingStateLoss()
    }

    override fun onClick(v: View) {
    }

    override fun setListener() {

    }

    override fun initData() {
    }

}
