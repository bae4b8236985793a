/*
 * Serializable car record that joins the owner link, vehicle identity, insurance and inspection
 * expiry dates, maintenance dates and kilometres, and photos. It can be written whole through Java
 * serialization.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.io.Serializable;
import java.util.List;

public class CarInfoBean implements Serializable {
    public String carId;
    public String carOwnerId;
    public String name;
    public String brand;
    public String model;
    public String plateNo;
    public String odo;
    public String vin;
    public String engineNo;
    public String provinceCode;
    public String brandId;
    public String modelId;
    public String series;
    public String seriesId;
    public String color;
    public String compulsoryExpire;
    public String commercialExpire;
    public String insureCompany;
    public String lastKeepDate;
    public String lastKeepKm;
    public String nextKeepDate;
    public String nextKeepKm;
    public String remark;
    public String brandIcon;
    /**
     * The only string field with a default: year starts as an empty string, not null.
     */
    public String year = "";
    public String engineType;
    public String emission;
    public String seatNo;
    public String runRegister;
    public String mobile;
    public String plateNoAll;
    public String annualExpire;   //年检
    /**
     * ImageObject is Serializable too, so the list serializes when its implementation does.
     */
    public List<ImageObject> pictureList;
    /**
     * Selection flag; it starts as false.
     */
    public boolean isSelect;
}
