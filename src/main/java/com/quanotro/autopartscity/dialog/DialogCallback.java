/*
 * Shared result hook for dialogs: a type code plus any values.
 */
package com.quanotro.autopartscity.dialog;

public interface DialogCallback {
    void onCallBack(int type, Object... args);
}
