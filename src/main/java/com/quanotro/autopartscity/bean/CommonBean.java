package com.quanotro.autopartscity.bean;

/**
 * The envelope of every answer from the backend: {code, info, object}.
 * code 100 is success; CommonObserver routes the others.
 */
public class CommonBean<T> {
    private int code;
    private String info;
    private T object;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getObject() {
        return object;
    }
}
