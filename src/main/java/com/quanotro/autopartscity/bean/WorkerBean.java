/*
 * Serializable employee entry, held in the salerList and fixerList lists of ServiceParts and
 * ServiceProject, with name, ids, shop and group ids, a string ratio and a selection flag.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class WorkerBean implements Serializable {


    /**
     * employeeNo : 4028ab86600354d4016003572400002b
     * employeeName : 员工2
     * employeeId : 4028ab8660035727016003580b840002
     * isSelect : true
     */
    public String employeeName;
    public String employeeId;
    public String accountId;
    public String shopId;

    /**
     * Starts false even though the sample shows true, so it changes only when assigned.
     */
    public boolean isSelect;

    public String groupId;
    public String getRatio;

    public String employeeNo;
}
