package com.quanotro.autopartscity.custom.view.ObservableScrollView;

/**
 * Direction of the last scroll, reported when the finger is lifted: UP when the content moved up (the list
 * was scrolled towards its end), DOWN the other way, STOP when it did not move.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
