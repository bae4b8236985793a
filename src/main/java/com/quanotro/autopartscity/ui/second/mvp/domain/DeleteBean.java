/*
 * Empty class with no fields, so an instance carries no data.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class DeleteBean {
}
