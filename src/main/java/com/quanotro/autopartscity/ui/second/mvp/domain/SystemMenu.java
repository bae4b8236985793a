/*
 * Menu resource entry; resCode defaults to an empty string, not null.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class SystemMenu {

    public String resCode="";
    public String resName;
    public String resType;
    public String icon;

}
