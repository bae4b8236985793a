/*
 * Serializable work order summary with owner contact, plate and settled amount, used in payment
 * record lists.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.io.Serializable;

public class SimpleOrder implements Serializable {
    public String workOrderNo;
    public String carOwnerName;
    public String carOwnerMobile;
    public String plateNoAll;
    public String settledAmount;
}
