/*
 * Shows and removes a floating banner ad through the Mvad SDK, and maps six numeric position codes
 * to FrameLayout gravity. addAd reads the ad space id, shows the banner at the top or bottom on
 * the UI thread, and keeps the returned handle in floatbannerad. removeAd later closes that
 * handle, and unload passes the activity to Mvad.activityDestroy. Every SDK call uses the
 * inherited activity, which the one-argument constructor sets. load, pauseLogic and resumeLogic do
 * nothing.
 */
package com.jalnoren.bbmodule.plugin.qihu;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvFloatbannerAd;

/**
 * 描述:360广告
 */
public class Plugin360 extends Plugin {
    /**
     * 浮标广告
     */
    private IMvFloatbannerAd floatbannerad;

    public Plugin360() {

    }

    /**
     * Pass the activity here: addAd, removeAd and unload all use it. The no-argument form leaves
     * it unset.
     */
    public Plugin360(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void load() {

    }

    @Override
    public void unload() {
        // Calls Mvad.activityDestroy only. It does not call closeAds on floatbannerad.
        Mvad.activityDestroy(activity);
    }

    @Override
    public void pauseLogic() {

    }

    @Override
    public void resumeLogic() {

    }

    /**
     * 添加广告
     */
    public void addAd(final Integer layout) {
        // removeAd also goes through runOnUiThread. So if it is called after addAd from the same
        // thread, it runs after the banner handle has been stored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad space id is read again by the name QH_360_ID on every call, through the
                // reflection helper.
                String adSpaceid = ReflectFrameworkConstUtil.getStaticPropertyS_S("QH_360_ID");
                // Codes 4 to 6 place the banner at the bottom; every other value, including
                // unknown codes, shows it at the top. A null layout throws when unboxed, on the UI
                // thread.
                if (layout.intValue() >= ADLayout.BOTTOM_LEFT && layout.intValue() <= ADLayout.BOTTOM_RIGHT) {
                    // A second addAd overwrites the stored handle, so removeAd then closes only
                    // the newest banner.
                    floatbannerad = Mvad.showFloatbannerAd(activity, adSpaceid, false, Mvad.FLOAT_BANNER_SIZE.SIZE_DEFAULT, Mvad.FLOAT_LOCATION.BOTTOM);
                } else {
                    floatbannerad = Mvad.showFloatbannerAd(activity, adSpaceid, false, Mvad.FLOAT_BANNER_SIZE.SIZE_DEFAULT, Mvad.FLOAT_LOCATION.TOP);
                }
            }
        });
    }

    /**
     * 移除广告
     */
    public void removeAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check covers removeAd being called before any addAd has run.
                if (floatbannerad != null) {
                    floatbannerad.closeAds();
                }
            }
        });
    }


    /**
     * 获取广告的布局
     */
    public FrameLayout.LayoutParams getADLayoutParams(Integer layout) {
        // Uses the same codes as addAd but only builds parameters; it does not touch the banner.
        // Codes outside 1 to 6, such as 0 or 7, return null. For example, 5 gives bottom with
        // horizontal centering.
        FrameLayout.LayoutParams params = null;
        if (layout.intValue() == ADLayout.TOP_LEFT) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (layout.intValue() == ADLayout.TOP_CENTER) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (layout.intValue() == ADLayout.TOP_RIGHT) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (layout.intValue() == ADLayout.BOTTOM_LEFT) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (layout.intValue() == ADLayout.BOTTOM_CENTER) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (layout.intValue() == ADLayout.BOTTOM_RIGHT) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        return params;
    }

    /**
     * These fields are static but not final, so changing one alters both addAd and
     * getADLayoutParams.
     */
    private static class ADLayout {
        public static int TOP_LEFT = 1;
        public static int TOP_CENTER = 2;
        public static int TOP_RIGHT = 3;
        public static int BOTTOM_LEFT = 4;
        public static int BOTTOM_CENTER = 5;
        public static int BOTTOM_RIGHT = 6;
    }
}
