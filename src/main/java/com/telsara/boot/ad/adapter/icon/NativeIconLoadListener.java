/*
 * Receives the outcome of a native icon ad load: ready or failed.
 */
package com.telsara.boot.ad.adapter.icon;

public interface NativeIconLoadListener {
    void onAdReady();

    void onAdFailed();
}
