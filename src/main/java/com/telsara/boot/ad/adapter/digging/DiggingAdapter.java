/*
 * Loads one native ad through the SDK's NativeAd on a TaskManager worker and keeps the returned
 * NativeAdData. It then shows that ad as an overlay added straight onto the activity's window
 * decor view. The calls must run in the order load, then showAd once the load listener reports
 * onAdReady, then destroy; showAd does nothing until both mNativeAd and mNativeAdData are set. The
 * three steps share the ad object, its data and one inflated layout that is reused across shows.
 * Request start, success, failure, exposure and click are each reported through AdEventReportUtils
 * with the same adId and adFrom.
 */
package com.telsara.boot.ad.adapter.digging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.report.AdEventReportUtils;
import com.telsara.boot.R;
import com.telsara.boot.ad.utils.CommUtils;
import com.telsara.boot.ad.utils.DensityTool;
import com.telsara.boot.ad.utils.LogUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.List;

import org.trade.saturn.stark.nativead.api.NVNativeImageView;

public class DiggingAdapter {


    private static final String TAG = "DiggingAdapter";
    /**
     * Replaced on each load call; destroy releases it through the SDK and sets it back to null.
     */
    private NativeAd mNativeAd;
    /**
     * Set only by a successful load that has a listener; showAd treats null as not ready.
     */
    private NativeAdData mNativeAdData;
    /**
     * Inflated once and reused by every show, which detaches it from its old parent before adding
     * it again; destroy clears it only when it is attached.
     */
    private View convertView;

    public void load(String adId, String adFrom, DiggingLoadListener loadListener) {
        // A null or empty id fails at once on the caller's thread, and no report event is sent.
        if (TextUtils.isEmpty(adId)) {
            if (loadListener != null) {
                loadListener.onAdFailed();
            }
            return;
        }
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try {
                    // Built inside the try, so an exception while constructing or starting the ad
                    // still reaches onAdFailed and is reported as a request failure.
                    mNativeAd = new NativeAd();
                    mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                        @Override
                        public void onAdLoadSuccess(NativeAdData nativeAdData) {
                            LogUtils.e(TAG,"onAdLoadSuccess");
                            if (nativeAdData != null) {
                                if (loadListener != null) {
                                    // The data is kept only when a listener exists, so a load
                                    // without a listener leaves showAd with nothing to show.
                                    mNativeAdData = nativeAdData;
                                    loadListener.onAdReady();
                                }
                            }
                            // Success is reported even when nativeAdData is null, and in that case
                            // neither onAdReady nor onAdFailed is called.
                            AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                        }

                        @Override
                        public void onAdLoadFailed(int i, String s) {
                            LogUtils.e(TAG,"onAdLoadFailed====" + i + s);
                            if (loadListener != null) {
                                loadListener.onAdFailed();
                            }

                            AdEventReportUtils.requestFailNativeAd(adId, adFrom, s);
                        }
                    });
                    // Reported only after load(...) returns without throwing; a throw skips it and
                    // goes to the catch branch.
                    AdEventReportUtils.requestStartNativeAd(adId, adFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG,"onAdLoadFailed====");
                    if (loadListener != null) {
                        loadListener.onAdFailed();
                    }
                    AdEventReportUtils.requestFailNativeAd(adId, adFrom, "onAdLoadFailed new NativeAd");
                }
            }
        });
    }

    public void showAd(Activity activity, String adId, String adFrom, float alpha, int position, DiggingShowListener showListener) {
        // Returns silently, with no listener callback, when the activity is null or no ad has been
        // loaded.
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, alpha, position, showListener);
    }

    private void setContentView(Activity activity, int position) {
        // The cast requires the decor view to be a FrameLayout, which lets
        // FrameLayout.LayoutParams set gravity and margins on the overlay.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth =  DensityTool.getScreenWidth(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.aap_home_digging_ad_layout, null);
        }
        FrameLayout.LayoutParams params;
        // A view can have only one parent, so the reused view is detached first; otherwise addView
        // would throw IllegalStateException on a second show.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }


        // Sizes and margins are fractions of the screen size: on a 1080x1920 screen, case 1 gives
        // a 324x710 pixel box centred at the bottom with a 192 pixel bottom margin. A position
        // outside 1 to 5 matches no case, so the view stays detached while bindView still fills it
        // and registers it.
        switch (position) {
            case 1:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.3f), (int) (screenHeight * 0.37f));
                params.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.setMargins(0, 0, 0, (int)(screenHeight  * 0.1f));
                decorView.addView(convertView, params);
                break;
            case 2:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.4f), (int) (screenHeight * 0.6f));
                params.gravity =  Gravity.LEFT | Gravity.CENTER_VERTICAL;
                params.setMargins((int)(screenWidth  * 0.1f),0, 0, 0);
                decorView.addView(convertView, params);
                break;
            case 3:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.6f));
                params.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                params.setMargins(0, 0, 0,0);
                decorView.addView(convertView, params);

                break;
            case 4:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.3f));
                params.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                params.setMargins(0, 0, 0,(int)(screenHeight  * 0.1f));
                decorView.addView(convertView, params);
                break;
            case 5:
                // The width doubles as the left margin, so on a 1080x1920 screen the 216 pixel
                // wide box starts 216 pixels from the left and 192 pixels from the top.
                int width = (int)(screenWidth * 0.2f);
                params = new FrameLayout.LayoutParams(width, (int) (screenHeight * 0.2f));
                params.gravity =  Gravity.TOP | Gravity.LEFT;

                params.setMargins(width, (int)(screenHeight  * 0.1f),0,0);
                decorView.addView(convertView, params);
                break;
        }

    }

    private void bindView(Activity activity, String adId, String adFrom, float alpha, int position, DiggingShowListener showListener) {
        // Placement comes first because the child views are looked up in convertView, which
        // setContentView inflates on first use.
        setContentView(activity, position);
        NVNativeImageView iv_ad_subject = convertView.findViewById(R.id.iv_ad_subject);
        ImageView ad_close = convertView.findViewById(R.id.ad_close);
        TextView iv_ad_label = convertView.findViewById(R.id.iv_ad_label);
        RelativeLayout native_ad_container = convertView.findViewById(R.id.native_ad_container);
        if (ad_close != null) {
            // Every bind sets the close listener; CommUtils.isClickValid() drops a repeated tap.
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommUtils.isClickValid()) {
                        return;
                    }
                    LogUtils.e(TAG,"adClose：关闭广告");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }
        if (iv_ad_subject != null) {
            // Only the first image is shown; a null or empty list, or an empty first URL, falls
            // back to the placeholder call with the default drawable.
            List<String> imageList = mNativeAdData.getImageList();
            if ((imageList == null || imageList.isEmpty())) {
                iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);   // 占位图
            } else {
                String imageUrl = imageList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    iv_ad_subject.setImage("sssss", R.drawable.aap_ad_default);   // 占位图
                } else {
                    iv_ad_subject.setImage(imageUrl, R.drawable.aap_ad_default);
                }
            }
            // The alpha fades only the image, not the close button or the label.
            iv_ad_subject.setAlpha(alpha);
        }
        if (iv_ad_label != null) {
            iv_ad_label.setText(mNativeAdData.getAdMark());
        }
        // The container is the view the SDK tracks; if the layout has no such id, the whole
        // inflated view is registered instead.
        mNativeAd.registerAdView(native_ad_container != null ? native_ad_container : convertView, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                // 广告被点击的回调
                LogUtils.e(TAG,"onAdClick");
                if (showListener != null) {
                    showListener.onAdClick();
                }
                AdEventReportUtils.adClickNativeAd(adId, adFrom);
            }

            @Override
            public void onAdShow() {
                // 广告被展示回调
                LogUtils.e(TAG,"onAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }
                AdEventReportUtils.adExposedNativeAd(adId, adFrom);
            }
        });


    }

    public NativeAdData getmNativeAdData() {
        return mNativeAdData;
    }


    /**
     * Can be called more than once, because each field is cleared only if it is set; any exception
     * during teardown is printed and swallowed.
     */
    public void destroy() {
        try {
            if (mNativeAd != null) {
                mNativeAd.destroy();
                mNativeAd = null;
            }
            if (mNativeAdData != null) {
                mNativeAdData = null;
            }
            // A view with no parent is not cleared here, so it survives destroy and the next show
            // reuses it.
            if (convertView != null && convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
                convertView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
