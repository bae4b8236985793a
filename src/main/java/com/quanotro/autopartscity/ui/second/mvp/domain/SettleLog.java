/*
 * Holds only a settlement log id; OtherInfo nests it.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class SettleLog {
    public String settleLogId;
}
