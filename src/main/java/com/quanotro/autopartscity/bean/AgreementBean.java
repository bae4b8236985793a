/*
 * Empty placeholder type with no fields, methods or constructors.
 */
package com.quanotro.autopartscity.bean;

public class AgreementBean {
}
