/*
 * Two string flags telling whether the shop and quoting are open.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class StatusBean {
    public String isOpenShop;
    public String isOpenQuote;
}
