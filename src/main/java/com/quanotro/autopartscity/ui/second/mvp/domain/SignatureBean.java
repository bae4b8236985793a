/*
 * Work order signature record; hasSignature is an int, the rest are strings.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class SignatureBean {
    public String signature;
    public String type;
    public String workOrderId;
    public String workSignatureId;
    public int    hasSignature;
    public String createDate;
}
