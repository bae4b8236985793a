/*
 * Empty public class with no fields or methods.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class A {
}
