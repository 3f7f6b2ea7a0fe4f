/*
 * Receives a shown native icon ad's click, display and close events.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconShowListener {
    void onAdClick();

    void onAdShow();

    void onAdClose();
}
