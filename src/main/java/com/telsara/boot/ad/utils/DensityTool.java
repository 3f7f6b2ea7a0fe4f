/*
 * Gives the screen's width and height in pixels from the activity's resource display metrics, and
 * converts dp to pixels by handing the context and value to DPUtil, which does the scaling.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Context;

import org.trade.saturn.stark.privacy.DPUtil;

public class DensityTool {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return DPUtil.dp2px(context, dp);
    }
}
