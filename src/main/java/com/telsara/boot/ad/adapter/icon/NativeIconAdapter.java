/*
 * Loads a native ad on a TaskManager worker and then shows it as two separate overlays on the
 * activity's decor view. One overlay is the main image card with a close button; the other is a
 * small tips badge. Both overlays are registered with the SDK for click and show tracking. showAd
 * binds only once both ad fields exist, and destroy tears the overlays down. Both overlay roots
 * and their child view fields are cached across shows and rebuilt only when a root or child is
 * null. Each phase reports to AdEventReportUtils with the same adId and adFrom, and exposure is
 * also reported directly at the end of every bind.
 */
package com.telsara.boot.ad.adapter.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class NativeIconAdapter {
    private static final String TAG = "NativeIconAdapter";
    /**
     * Replaced on each load call; destroy releases it through the SDK and sets it back to null.
     */
    private NativeAd mNativeAd;
    /**
     * Set only by a successful load that has a non-null listener; while it is null, showAd returns
     * early.
     */
    private NativeAdData mNativeAdData;

    /**
     * Root of the main card; initView looks up imPhoto and imClose from whichever instance it last
     * inflated.
     */
    private View mAdContentView;
    private NVNativeImageView imPhoto;
    private ImageView imClose;
    /**
     * Root of the tips badge; tv_more_welfare and iv_speed are its children, looked up again by
     * initTipsView.
     */
    private View moreContainer;
    private TextView tv_more_welfare;
    private ImageView iv_speed;

    public void load(String adId, String adFrom, NativeIconLoadListener loadListener) {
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
                // Exceptions from constructing or loading the ad are not caught here, so they
                // never reach loadListener or the failure report.
                mNativeAd = new NativeAd();
                mNativeAd.load(adId, new NativeAd.NativeAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(NativeAdData nativeAdData) {
                        LogUtils.e(TAG, "onAdLoadSuccess");
                        if (nativeAdData != null) {
                            if (loadListener != null) {
                                // The data is kept only when a listener exists, so a load without
                                // a listener leaves showAd with nothing to show.
                                mNativeAdData = nativeAdData;
                                loadListener.onAdReady();
                            }
                        }

                        // Success is reported even when nativeAdData is null, and in that case no
                        // listener method is called.
                        AdEventReportUtils.requestSuccessNativeAd(adId, adFrom);
                    }

                    @Override
                    public void onAdLoadFailed(int i, String s) {
                        LogUtils.e(TAG, "onAdLoadFailed====" + i + s);
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        AdEventReportUtils.requestFailNativeAd(adId, adFrom, s);
                    }
                });
                AdEventReportUtils.requestStartNativeAd(adId, adFrom);
            }
        });
    }

    public void showAd(Activity activity, String adId, String adFrom, int position, float transparency, NativeIconShowListener showListener) {
        // Returns silently, with no listener callback, when the activity is null or no ad has been
        // loaded.
        if (activity == null || mNativeAd == null || mNativeAdData == null) {
            return;
        }
        bindView(activity, adId, adFrom, position, transparency, showListener);
    }


    private void bindView(Activity activity, String adId, String adFrom, int position, float transparency, NativeIconShowListener showListener) {
        // The main view must be set up first, since setMainView creates mAdContentView, imPhoto
        // and imClose used below; setTipsView prepares moreContainer, which is registered below.
        setMainView(activity, position);
        setTipsView(activity, position);
        if (imPhoto != null) {
            // Only the first image is shown; a null or empty list, or an empty first URL, falls
            // back to the placeholder call with the default drawable.
            List<String> imageList = mNativeAdData.getImageList();
            if ((imageList == null || imageList.isEmpty())) {
                imPhoto.setImage("sssss", R.drawable.aap_ad_default);   // 占位图
            } else {
                String imageUrl = imageList.get(0);
                if (TextUtils.isEmpty(imageUrl)) {
                    imPhoto.setImage("sssss", R.drawable.aap_ad_default);   // 占位图
                } else {
                    imPhoto.setImage(imageUrl, R.drawable.aap_ad_default);
                }
            }

            // The transparency applies only to the image, not to the close button or the badge.
            imPhoto.setAlpha(transparency);
        }
        if (imClose != null) {
            // Every bind installs the close listener; CommUtils.isClickValid() drops a repeated tap.
            imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommUtils.isClickValid()) {
                        return;
                    }
                    LogUtils.e(TAG, "adClose：关闭广告");
                    if (showListener != null) {
                        showListener.onAdClose();
                    }
                }
            });
        }
        if (mNativeAd != null) {
            // Badge and card get separate listeners that behave the same, so a click on either
            // reports a click. For a position outside 1 to 3, setTipsView leaves moreContainer
            // detached, yet it is still registered here.
            mNativeAd.registerAdView(moreContainer, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    // 广告被点击的回调
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    // 广告被展示回调
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });
            mNativeAd.registerAdView(mAdContentView, new NativeAd.NativeAdInteractionListener() {
                @Override
                public void onAdClick() {
                    // 广告被点击的回调
                    LogUtils.e(TAG, "onAdClick");
                    if (showListener != null) {
                        showListener.onAdClick();
                    }
                    AdEventReportUtils.adClickNativeAd(adId, adFrom);
                }

                @Override
                public void onAdShow() {
                    // 广告被展示回调
                    LogUtils.e(TAG, "onAdShow");
                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                    AdEventReportUtils.adExposedNativeAd(adId, adFrom);
                }
            });

        }
        // Runs on every bind whether or not the SDK fires onAdShow, which reports exposure again
        // when it does.
        AdEventReportUtils.adExposedNativeAd(adId, adFrom);
    }

    private void initTipsView(Activity activity) {
        // The container is inflated once, but the child lookups run on every call so they always
        // match the current container.
        if (moreContainer == null) {
            moreContainer = LayoutInflater.from(activity).inflate(R.layout.aap_native_tv_tips, null);
        }
        tv_more_welfare = moreContainer.findViewById(R.id.tv_more_welfare);
        iv_speed = moreContainer.findViewById(R.id.iv_speed);
    }

    private void initView(Activity activity) {
        // Inflates a new card on every call, so it is only called while mAdContentView is null.
        mAdContentView = View.inflate(activity, R.layout.aap_native_icon_layout, null);
        imPhoto = mAdContentView.findViewById(R.id.im_ad_des_photo);
        imClose = mAdContentView.findViewById(R.id.im_native_close);
    }

    private void setMainView(Activity activity, int position) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        int screenHeight = DensityTool.getScreenHeight(activity);
        int screenWidth = DensityTool.getScreenWidth(activity);
        if (mAdContentView == null) {
            initView(activity);
        }
        ViewGroup parent = (ViewGroup) mAdContentView.getParent();
        if (parent != null) {
            parent.removeView(mAdContentView);
        }
        FrameLayout.LayoutParams params;
        // Sizes and margins are fractions of the screen: on a 1080x1920 screen, case 1 is 162x384
        // pixels with a 108 pixel left and a 384 pixel top margin. A position matching no case
        // leaves the card detached.
        switch (position) {
            case 1:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.15f), (int) (screenHeight * 0.2f));
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins((int) (screenWidth * 0.1f), (int) (screenHeight * 0.2f), 0, 0);
                decorView.addView(mAdContentView, params);
                break;
            case 2:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.17f), (int) (screenHeight * 0.2f));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.setMargins(0, (int) (screenHeight * 0.1f), (int) (screenWidth * 0.1f), 0);
                decorView.addView(mAdContentView, params);
                break;
            case 3:
                params = new FrameLayout.LayoutParams((int) (screenWidth * 0.2f), (int) (screenHeight * 0.17f));
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.setMargins(0, (int) (screenHeight * 0.2f), 0, 0);
                decorView.addView(mAdContentView, params);
                break;
            case 4:
                // The square side comes from the height (1920 gives 721 pixels), and the 60 pixel
                // left margin is not converted from dp. With only horizontal gravity, FrameLayout
                // places the card at the top.
                int side = (int) (screenHeight * 0.376f);
                params = new FrameLayout.LayoutParams(side, side);
                params.gravity = Gravity.LEFT;
                params.setMargins(60, 0, 0, 0);
                decorView.addView(mAdContentView, params);

                break;

        }

    }

    private void setTipsView(Activity activity, int position) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Detached first so that adding a cached badge again does not throw; this runs before the
        // switch, so a position outside 1 to 3 leaves the badge removed.
        if (moreContainer != null && moreContainer.getParent() != null) {
            ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
        }
        // The badge is rebuilt if the container or either child is missing; the second check stops
        // here if inflating still left one of them null.
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            initTipsView(activity);
        }
        if (moreContainer == null || tv_more_welfare == null || iv_speed == null) {
            return;
        }
        FrameLayout.LayoutParams params;
        // The badge is sized in dp rather than as screen fractions: cases 1 and 2 hide the text
        // and show a 66x26 dp image, while case 3 shows a 44 dp square.
        switch (position) {
            case 1:
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);

                iv_speed.setVisibility(View.VISIBLE);

                int dpw = DensityTool.dp2px(activity, 66);
                int dph = DensityTool.dp2px(activity, 26);

                params = new FrameLayout.LayoutParams(dpw, dph);
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;

                params.setMargins(DensityTool.dp2px(activity, 40), 0, 0, DensityTool.dp2px(activity, 80));
                decorView.addView(moreContainer, params);

                break;
            case 2:
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_ad_details_icon);
                iv_speed.setVisibility(View.VISIBLE);
                // dpw and dph were declared in case 1; a switch body is one scope, so case 2
                // assigns them without declaring them again.
                dpw = DensityTool.dp2px(activity, 66);
                dph = DensityTool.dp2px(activity, 26);

                params = new FrameLayout.LayoutParams(dpw, dph);
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

                params.setMargins(0, DensityTool.dp2px(activity, 40), DensityTool.dp2px(activity, 100), 0);
                decorView.addView(moreContainer, params);
                break;
            case 3:
                tv_more_welfare.setVisibility(View.GONE);
                iv_speed.setBackgroundResource(R.drawable.aap_car_dq);
                iv_speed.setVisibility(View.VISIBLE);
                dph = DensityTool.dp2px(activity, 44);
                params = new FrameLayout.LayoutParams(dph, dph);
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, DensityTool.dp2px(activity, 10), DensityTool.dp2px(activity, 120));
                decorView.addView(moreContainer, params);
                break;
        }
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
            // A root is cleared only when attached, so a detached card or badge survives for
            // reuse; imPhoto, imClose, tv_more_welfare and iv_speed are never cleared here.
            if (mAdContentView != null && mAdContentView.getParent() != null) {
                ((ViewGroup) mAdContentView.getParent()).removeView(mAdContentView);
                mAdContentView = null;
            }
            if (moreContainer != null && moreContainer.getParent() != null) {
                ((ViewGroup) moreContainer.getParent()).removeView(moreContainer);
                moreContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
