/*
 * One approval step: level, approver name, status code, time and two flags.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class ApprovalNode {

    public int    level;
    public String  employeeName;
    public int    status;
    public String doTime;
    public boolean noApproval;
    public boolean isCurrent;

}
