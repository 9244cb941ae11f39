/*
 * Lifecycle states of an ad, each with a fixed integer code from 0 to 6 returned by getValue.
 */
package com.jalvodex.ad;

public enum BTSAdsStatus {
    Ad_None(0),
    Ad_Ready(1),
    Ad_Show(2),
    Ad_Close(3),
    Ad_Failed(4),
    Ad_Try(5),
    Ad_Click(6);
    private final int value;
    BTSAdsStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
