/*
 * Selectable option with a display name, text, code, unit and warehouse or classify identifiers.
 */
package com.quanotro.autopartscity.bean;

public class TypeItem {
    public String name;
    public String text;
    public String code;

    public String warehouseId;
    public String warehouseName;
    public String serviceClassifyId;
    public String partsClassifyId;
    public String unitName;
    public String classifyName;

    public TypeItem(){}

    /**
     * Copies name into text, so both read the same until one changes, while the no-argument
     * constructor leaves both null.
     */
    public TypeItem(String name){
        this.name = name;
        this.text = name;
    }

    public boolean isSelect;
}
