/*
 * Root contract: every view interface here extends it, so each takes onFail.
 */
package com.quanotro.autopartscity.mvp.view

interface BaseView {
    fun onFail(msg: String)
}
