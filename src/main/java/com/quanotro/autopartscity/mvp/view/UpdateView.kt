/*
 * View contract whose onUpdate callback receives an UpdateBean, extending BaseView.
 */
package com.quanotro.autopartscity.mvp.view

import com.quanotro.autopartscity.bean.UpdateBean

interface UpdateView :BaseView{
    fun onUpdate(updateBean: UpdateBean)
}
