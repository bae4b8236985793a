/*
 * Wraps the list of TypeItem entries named sliderTypeList.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import com.quanotro.autopartscity.bean.TypeItem;

import java.util.List;

public class TypeListBean {

    public List<TypeItem> sliderTypeList;
}
