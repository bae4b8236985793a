package com.quanotro.autopartscity.bean;

/** A store search: the query typed on the store page, for its goods lists. */
public class EventStoreSeachMsg {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
