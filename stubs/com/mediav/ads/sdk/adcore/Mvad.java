/*
 * Stand-in for the 360 ad SDK (an ad service, not rebuilt): a float banner is a placeholder
 * TextView showing the ad space id at the top or bottom edge of the activity's content.
 */
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mediav.ads.sdk.interfaces.IMvFloatbannerAd;

public class Mvad {
    public enum FLOAT_BANNER_SIZE { SIZE_DEFAULT }

    public enum FLOAT_LOCATION { TOP, BOTTOM }

    public static IMvFloatbannerAd showFloatbannerAd(Activity activity, String adSpaceId, boolean unused, FLOAT_BANNER_SIZE size, FLOAT_LOCATION location) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView banner = new TextView(activity);
        banner.setText(adSpaceId);
        banner.setTag(Mvad.class);
        content.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, location == FLOAT_LOCATION.BOTTOM ? Gravity.BOTTOM : Gravity.TOP));
        return new IMvFloatbannerAd() {
            @Override
            public void closeAds() {
                content.removeView(banner);
            }
        };
    }

    /**
     * Removes the banners still shown on that activity.
     */
    public static void activityDestroy(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getTag() == Mvad.class) {
                content.removeViewAt(i);
            }
        }
    }
}
