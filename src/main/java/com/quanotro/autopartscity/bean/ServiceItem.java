package com.quanotro.autopartscity.bean;

/**
 * Both values are plain strings, and itemAmount is not parsed here.
 */
public class ServiceItem {
    public String itemName;
    public String itemAmount;
}
