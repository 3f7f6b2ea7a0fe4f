/*
 * Puts two 60dp reward icons over the current Activity's window and opens a reward-ad screen when
 * either one is tapped. getInstance keeps one shared object but repoints its weak Activity
 * reference on every call, so showLocalIcon and removeLocalIcon act on whichever Activity was
 * passed last. showLocalIcon waits one second on the main thread and then adds both icons to the
 * window's decor view. removeLocalIcon detaches them on the main thread. Both do nothing unless
 * CommUtils.isAdOpen() is true, and the two icon fields are the state shared between the add and
 * remove paths.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telsara.boot.R;
import com.telsara.boot.ad.rewardAd.RewardAdActivity;

import java.lang.ref.WeakReference;

import org.trade.saturn.stark.privacy.DPUtil;

public class AddImageViewUtils {
    /**
     * Held weakly so the static singleton does not keep a finished Activity reachable.
     */
    private WeakReference<Activity> mRef;
    private static volatile AddImageViewUtils instance;
    private FrameLayout mDecorView;
    //第二个图片
    private ImageView mMoreView1;
    //第一个图片
    private ImageView mMoreView;
    /**
     * Bound to the main looper, so the posted runnables touch views on the UI thread whichever
     * thread calls show or remove.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AddImageViewUtils(Activity ctx) {
        this.mRef = new WeakReference<>(ctx);
    }

    /**
     * One instance; each call makes the Activity passed the one that the icons go on.
     */
    public static AddImageViewUtils getInstance(Activity ctx) {
        // Double-checked locking; because instance is volatile, the outer check sees either null
        // or a fully built object.
        if (instance == null) {
            synchronized (AddImageViewUtils.class) {
                if (instance == null) {
                    instance = new AddImageViewUtils(ctx);
                }
            }
        }
        // Runs on every call, the first included, so the latest Activity passed wins even when the
        // instance already existed.
        instance.mRef = new WeakReference<>(ctx);
        return instance;
    }

    public void showLocalIcon() {
        if (CommUtils.isAdOpen()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both icons are 60dp wide, so right margins of 170dp and 245dp leave a 15dp
                    // gap between them (245 - 170 - 60).
                    addRewardIcon(Gravity.RIGHT, 0, 0, 170, 0);
                    // The second icon sits further left, 245dp in from the right edge.
                    addRewardIcon1(Gravity.RIGHT, 0, 0, 245, 0);
                }
            }, 1000);
        }
    }

    private void addRewardIcon(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Each call replaces mDecorView and creates a new ImageView, so removeLocalIcon can only
        // reach the views created most recently.
        mDecorView = (FrameLayout) mRef.get().getWindow().getDecorView();
        mMoreView = new ImageView(mRef.get());
        mMoreView.setImageResource(R.drawable.aap_ad_speed);
        if (mDecorView != null && mMoreView != null) {
            if (mMoreView.getParent() != null) {
                ((ViewGroup) mMoreView.getParent()).removeView(mMoreView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DPUtil.dp2px(mRef.get(), 60), DPUtil.dp2px(mRef.get(), 60));
            // A gravity of zero falls back to vertically centred at the right edge. showLocalIcon
            // passes plain RIGHT with no vertical bits, so FrameLayout places its icons at the top
            // right.
            if (gravity != 0) {
                lp.gravity = gravity;
            } else {
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            // Margins are taken in dp and converted to pixels. A zero margin is skipped, which
            // leaves the layout default of zero.
            if (leftMargin != 0) {
                lp.leftMargin = DPUtil.dp2px(mRef.get(), leftMargin);
            }
            if (topMargin != 0) {
                lp.topMargin = DPUtil.dp2px(mRef.get(), topMargin);
            }
            if (rightMargin != 0) {
                lp.rightMargin = DPUtil.dp2px(mRef.get(), rightMargin);
            }
            if (bottomMargin != 0) {
                lp.bottomMargin = DPUtil.dp2px(mRef.get(), bottomMargin);
            }

            mDecorView.addView(mMoreView, lp);
            mMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mRef is read when the tap happens, so the ad screen starts from whichever
                    // Activity getInstance received last.
                    showRewardVideoAd(mRef.get(), "ClickNewCreateSelectPoint", "unit_playing_reward_open");
                }
            });
        }

    }

    /**
     * Same steps as addRewardIcon, but it fills mMoreView1, the field that removeLocalIcon checks
     * second.
     */
    private void addRewardIcon1(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mDecorView = (FrameLayout) mRef.get().getWindow().getDecorView();
        mMoreView1 = new ImageView(mRef.get());
        mMoreView1.setImageResource(R.drawable.aap_ad_speed);
        if (mDecorView != null && mMoreView1 != null) {
            if (mMoreView1.getParent() != null) {
                ((ViewGroup) mMoreView1.getParent()).removeView(mMoreView1);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DPUtil.dp2px(mRef.get(), 60), DPUtil.dp2px(mRef.get(), 60));
            if (gravity != 0) {
                lp.gravity = gravity;
            } else {
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            if (leftMargin != 0) {
                lp.leftMargin = DPUtil.dp2px(mRef.get(), leftMargin);
            }
            if (topMargin != 0) {
                lp.topMargin = DPUtil.dp2px(mRef.get(), topMargin);
            }
            if (rightMargin != 0) {
                lp.rightMargin = DPUtil.dp2px(mRef.get(), rightMargin);
            }
            if (bottomMargin != 0) {
                lp.bottomMargin = DPUtil.dp2px(mRef.get(), bottomMargin);
            }

            mDecorView.addView(mMoreView1, lp);
            mMoreView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRewardVideoAd(mRef.get(), "ClickNewCreateSelectPoint", "unit_playing_reward_open");
                }
            });
        }

    }

    public void removeLocalIcon() {
        if (CommUtils.isAdOpen()) {
            // Posted with no delay. If this runs within the second after showLocalIcon, the
            // delayed add runs afterwards and the icons still appear.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check covers a remove that comes before any show. The parent check
                    // lets repeated removes pass without effect.
                    if (mMoreView != null && mMoreView.getParent() != null) {
                        ((ViewGroup) mMoreView.getParent()).removeView(mMoreView);
                    }
                    if (mMoreView1 != null && mMoreView1.getParent() != null) {
                        ((ViewGroup) mMoreView1.getParent()).removeView(mMoreView1);
                    }
                }
            });
        }

    }

    private void showRewardVideoAd(Activity ctx, String invokeParams, String unit) {

        // The extras go under fixed string keys. Only invokeParams and unit come from the caller;
        // the type, class and method values are constant.
        Intent intent = new Intent(ctx, RewardAdActivity.class);
        //putExtra()是添加数据，需要注意的是键值和传入值的类型对应
        intent.putExtra("key_invoke_type", "key_invoke_type_send");
        intent.putExtra("key_invoke_class", "Util");
        intent.putExtra("key_invoke_method", "GetAndroidMsg");//#要调用的方法的名称
        intent.putExtra("key_invoke_params", invokeParams);
        intent.putExtra("key_unit", unit);
        ctx.startActivity(intent);
    }
}
