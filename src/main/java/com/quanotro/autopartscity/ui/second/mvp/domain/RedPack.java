/*
 * Red pack message with an id, an amount, text and a type string, plus three message type
 * constants.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

public class RedPack {
    public static final String TRANSLATE_MSG = "msg_translate";

    public static final String TRANSLATE_BACK = "msg_back";

    public static final String TRANSLATE_NOTIFY = "msg_notify";

    public String id;
    public String amount;
    public String msg;
    public String type;

}
