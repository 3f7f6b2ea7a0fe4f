// Stand-in for the Saturn ad SDK's density helper.
package org.trade.saturn.stark.privacy;

import android.content.Context;

public class DPUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
