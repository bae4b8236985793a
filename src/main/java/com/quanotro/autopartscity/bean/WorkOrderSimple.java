/*
 * Serializable pair of a car owner id and a work order id.
 */
package com.quanotro.autopartscity.bean;

import java.io.Serializable;

public class WorkOrderSimple implements Serializable {
    public String carOwnerId;
    public String workOrderId;
}
