/*
 * Bundles authentication, group and contract info into one object.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class MyManageSystemInfo {
    public AuthInfo auth;
    public GroupInfo group;
    public ContractInfo contract; //回款规则：重点看这个字段
}
