/*
 * Certification record: method and status codes, company or personal details, three ID card image
 * fields, license and failure reason, all as strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class AuthInfo {
    public String authType;//认证方式，0为企业，1为个人
    public String authStatus;//0为未认证，1为已认证，2为认证中，3为认证失败，4为认证通过
    public String companyName;
    public String address;
    public String idCard1;
    public String idCard2;
    public String idCard3;
    public String reason;
    public String license;
    public String addressDetail;
    public String linkman;
    public String phone;
}
