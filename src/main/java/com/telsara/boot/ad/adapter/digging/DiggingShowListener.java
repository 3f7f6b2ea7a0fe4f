/*
 * Receives a shown digging ad's click, display and close events.
 */
package com.telsara.boot.ad.adapter.digging;

public interface DiggingShowListener {
    void onAdClick();

    void onAdShow();

    void onAdClose();
}
