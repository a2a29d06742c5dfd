/*
 * Drives both plug-ins in a Robolectric activity the way the game would and prints the results:
 * the video plug-in's views, its pause and resume state, the Lua calls from its back button, then
 * the ad banner's position and its removal. Each input comes from a system property with a
 * default, so a run can try other assets, geometry, ad codes or design widths.
 */
package com.jalnoren.bbmodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnoren.bbmodule.plugin.base.PluginPo;
import com.jalnoren.bbmodule.plugin.qihu.Plugin360;
import com.jalnoren.bbmodule.plugin.videoview.PluginVideoView;
import com.jalnoren.bbmodule.utils.BBResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the game's part for both plug-ins and prints what they do.
 * mvn -q test -Dtest=HostExample [-Dvideo= -Dsound= -Dx= -Dy= -Dw= -Dh= -Dad= -Dbase.width=]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        // setup() takes the activity through create, start and resume while its plug-in list is
        // still empty, so those first callbacks reach no plug-in.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        PluginVideoView video = new PluginVideoView(activity);
        PluginPo pluginPo = new PluginPo();
        pluginPo.setScreen_height(activity.getResources().getDisplayMetrics().heightPixels);
        // The design width comes from -Dbase.width, 960 if unset; the screen height is the
        // emulated display's.
        pluginPo.setBase_width(Integer.getInteger("base.width", 960));
        video.setPluginPo(pluginPo);
        Plugin360 ad = new Plugin360(activity);
        // Added to the list so that the later controller.pause() and resume() reach both plug-ins.
        activity.plugins.add(video);
        activity.plugins.add(ad);
        video.load();
        ad.load();
        // The device's part: the length of the sample media, 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        video.playMovie(System.getProperty("video", "sample.mp4"), System.getProperty("sound", "sample.mp3"), 1, true, false,
                number("x", "0"), number("y", "0"), number("w", "-1"), number("h", "-1"), "");
        // Runs the queued main-looper work; the video is in the top view only after this.
        idle();
        FrameLayout top = activity.findViewById(BBResources.getIdentifier(activity, "jalnoren_top_view", "layout"));
        // Gives the first child, the video, a 30 s duration so that seeks and position reads have
        // a range.
        shadowOf((VideoView) top.getChildAt(0)).setDuration(30000);
        for (int i = 0; i < top.getChildCount(); i++) {
            View child = top.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            System.out.println(child.getClass().getSimpleName() + " " + params.width + "x" + params.height
                    + " margins " + params.leftMargin + "," + params.topMargin
                    + (child instanceof VideoView ? " path " + shadowOf((VideoView) child).getVideoPath() : ""));
        }
        // Seeks to 3 s before the pause, so the resumed line shows where playback picked up.
        video.playToMovie(3);
        controller.pause();
        idle();
        System.out.println("paused: playing " + video.movieIsPlaying());
        controller.resume();
        idle();
        System.out.println("resumed: playing " + video.movieIsPlaying() + " at " + video.movieCurrentPosition() + " of " + video.movieDuration() + " ms");
        // Taps the top view's last child, the back button, then prints the calls logged under the
        // CallNative tag.
        top.getChildAt(top.getChildCount() - 1).performClick();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallNative")) {
            System.out.println("CallNative received " + item.msg);
        }
        System.out.println("back tapped: top view has " + top.getChildCount() + " children");

        // The ad code comes from -Dad, 5 by default; the banner is read back as the content view's
        // last child.
        ad.addAd(Integer.getInteger("ad", 5));
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        System.out.println("banner \"" + banner.getText() + "\" at the " + (((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity == Gravity.BOTTOM ? "bottom" : "top"));
        ad.removeAd();
        System.out.println("removeAd: content has " + content.getChildCount() + " children");
    }

    private static float number(String name, String fallback) {
        return Float.parseFloat(System.getProperty(name, fallback));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
