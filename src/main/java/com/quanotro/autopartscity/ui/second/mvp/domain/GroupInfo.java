/*
 * Wraps a single group name field.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class GroupInfo {
    public String groupName;//集团名称(空=未命名)
}
