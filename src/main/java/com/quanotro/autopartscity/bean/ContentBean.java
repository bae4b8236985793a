/*
 * Holds a single private mySign string behind a plain getter and setter.
 */
package com.quanotro.autopartscity.bean;

public class ContentBean {
    private String mySign;

    public String getMySign() {
        return mySign;
    }

    public void setMySign(String mySign) {
        this.mySign = mySign;
    }
}
