/*
 * Account balance snapshot with shop, group and account ids, a cent value and a balance.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class PurseAmount {
    public String shopId;
    public String groupId;
    public String accountId;
    public String cent;
    public String balance;
}
