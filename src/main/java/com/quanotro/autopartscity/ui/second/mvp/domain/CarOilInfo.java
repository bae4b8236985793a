/*
 * Flat string holder for a vehicle's oil specification: model, engine, gearbox, amount, viscosity
 * grade, cylinders and oil type.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class CarOilInfo {
    public String vehicleName;
    public String yearPattern;
    public String displacement;
    public String engineModel;
    public String drivenType;
    public String gearboxType;
    public String amount;
    public String roz;
    public String viscosityGrade;
    public String cylinderNum;
    public String oilType;
    public String model;
    public String brandName;
    public String familyName;
    public String newClassNameTwo;
}
