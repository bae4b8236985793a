package com.quanotro.autopartscity.ui.second.mvp.domain;

import com.quanotro.autopartscity.bean.RecordBean;

/**
 * One line of the purse or points history, shown through the shared RecordBean fields.
 */
public class PurseRecord extends RecordBean {
}
