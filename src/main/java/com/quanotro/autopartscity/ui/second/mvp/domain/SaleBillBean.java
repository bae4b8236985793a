/*
 * Sale bill entry with quantity, amount, status, company, pictures and reason, all strings except
 * the picture list.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class SaleBillBean {
    public String quantity;
    public String amount;
    public String createDate;
    public String message;
    public String status;
    public String companyName;
    public List<ImageObject> pictureList;

    public String reason;
}
