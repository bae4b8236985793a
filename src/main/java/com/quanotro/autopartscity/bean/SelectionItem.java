package com.quanotro.autopartscity.bean;

public class SelectionItem {
    /**
     * Starts null, with isSelect false; the no-argument constructor sets nothing.
     */
    public String name;

    public SelectionItem(){}

    public boolean isSelect;
}
