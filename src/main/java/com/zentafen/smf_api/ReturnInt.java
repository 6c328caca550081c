package com.zentafen.smf_api;

/**
 * Output int for native calls; the native side writes the result into value.
 */
public class ReturnInt {
    public ReturnInt() {
    }

    public int getValue() {
        return value;
    }

    private int value;

};
