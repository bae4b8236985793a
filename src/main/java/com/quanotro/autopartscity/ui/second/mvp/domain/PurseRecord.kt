package com.quanotro.autopartscity.ui.second.mvp.domain

import com.quanotro.autopartscity.bean.RecordBean

/** One line of the balance, cashier or score records: the same shape as a RecordBean. */
typealias PurseRecord = RecordBean
