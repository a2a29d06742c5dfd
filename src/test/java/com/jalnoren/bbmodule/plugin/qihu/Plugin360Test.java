/*
 * Checks Plugin360 inside a live HostActivity. It covers where addAd puts the banner for each
 * code, which layout params getADLayoutParams gives, and that removeAd and unload take banners
 * down. It also checks that reading an unknown constant by reflection gives null. Banners are read
 * back from the activity's content view, whose first child is the host's own layout.
 */
package com.jalnoren.bbmodule.plugin.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.bbmodule.HostActivity;
import com.jalnoren.bbmodule.system.FrameworkConst;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Plugin360Test {
    private Plugin360 plugin;
    private ViewGroup content;

    @Before
    public void setUp() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        plugin = new Plugin360(activity);
        activity.plugins.add(plugin);
        plugin.load();
        content = activity.findViewById(android.R.id.content);
    }

    /** The gravity of the banner last added, which shows the ad space id. */
    private int bannerGravity() {
        // The last child is the newest banner, and its text must equal the ad space id read from
        // FrameworkConst.
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(FrameworkConst.QH_360_ID, banner.getText().toString());
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    @Test
    public void addAdShowsBannerAtBottomForBottomCodes() {
        // Codes 1 to 3 are expected at the top and 4 to 6 at the bottom; for 0 and 7 the newest
        // banner is expected at the top, even right after the bottom one from code 6.
        int[] codes = {1, 2, 3, 4, 5, 6, 0, 7};
        int[] gravities = {Gravity.TOP, Gravity.TOP, Gravity.TOP, Gravity.BOTTOM, Gravity.BOTTOM, Gravity.BOTTOM, Gravity.TOP, Gravity.TOP};
        for (int i = 0; i < codes.length; i++) {
            plugin.addAd(codes[i]);
            assertEquals("code " + codes[i], gravities[i], bannerGravity());
        }
    }

    @Test
    public void removeAdClosesLastBanner() {
        plugin.removeAd();
        // With no banner shown, removeAd changes nothing and only the host layout remains.
        assertEquals(1, content.getChildCount());
        plugin.addAd(1);
        plugin.addAd(5);
        plugin.removeAd();
        // Only the code-5 bottom banner went, so the code-1 top banner is now the newest.
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.TOP, bannerGravity());
    }

    @Test
    public void adLayoutParamsFollowCodes() {
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT};
        for (int code = 1; code <= 6; code++) {
            FrameLayout.LayoutParams params = plugin.getADLayoutParams(code);
            assertEquals(gravities[code - 1], params.gravity);
            assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
            assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.height);
        }
        // Codes outside 1 to 6 get no params at all.
        assertNull(plugin.getADLayoutParams(0));
        assertNull(plugin.getADLayoutParams(7));
    }

    @Test
    public void unloadTakesDownBanners() {
        plugin.addAd(1);
        plugin.addAd(5);
        plugin.unload();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void missingConstantReadsNull() {
        assertNull(ReflectFrameworkConstUtil.getStaticPropertyS_S("NO_SUCH_ID"));
    }
}
