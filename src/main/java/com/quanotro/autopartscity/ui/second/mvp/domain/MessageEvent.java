/*
 * Event object carrying one int type code. The constructor sets it, and the field stays public.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class MessageEvent {

    public int type;

    public MessageEvent(int type) {
        this.type = type;
    }

}
