// Stand-in for the Mimo ad SDK's native ad data: what addTestAd() is given and load() serves.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class NativeAdData {
    private final List<String> mImageList;
    private final String mAdMark;

    public NativeAdData(List<String> imageList, String adMark) {
        mImageList = imageList;
        mAdMark = adMark;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getAdMark() {
        return mAdMark;
    }
}
