/*
 * Combines a shop's open status flags with its basic shop details.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class LineShopInfo {
    public StatusBean status;
    public ShopInfoBean shopInfo;

}
