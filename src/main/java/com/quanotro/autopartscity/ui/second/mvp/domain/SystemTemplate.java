/*
 * Role template linking a role to its shop, group and employee. It carries a SystemMenu permission
 * list and a selection flag that starts as false.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class SystemTemplate {
    public String systemRoleId;
    public String shopId;
    public String groupId;
    public String roleName;
    public String employeeId;
    public String shopName;
    public String employeeName;
    public String roleType;
    public List<SystemMenu> authList;
    public boolean isSelect;



}
