/*
 * Checks PluginVideoView in a Robolectric HostActivity. It covers the views and sound that
 * playMovie sets up, the back button's Lua calls and teardown, and seeking, pausing, replacing,
 * stopping and closing the video. It also checks that the position is kept across pause, resume
 * and a rebuilt activity. Most tests start through play(), which idles the main looper and then
 * gives the video a 30 s duration. Sound players are tracked through the MediaPlayer create
 * listener, and calls to the native bridge are read back from the log.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.HostActivity;
import com.jalnoren.bbmodule.plugin.base.PluginPo;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.common.wiget.BBVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginVideoViewTest {
    private ActivityController<HostActivity> controller;
    private PluginVideoView plugin;
    private FrameLayout top;
    /**
     * Shadows of every MediaPlayer created, in creation order, so index 0 is the first sound
     * played.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() {
        // isAlive is static and survives from one test to the next, so it is reset before each
        // test.
        BBVideoView.isAlive = false;
        // Every data source reports a 30000 ms duration, so media players can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        plugin = attach(controller.get());
        top = topView(controller.get());
    }

    private static PluginVideoView attach(HostActivity activity) {
        PluginVideoView plugin = new PluginVideoView(activity);
        PluginPo pluginPo = new PluginPo();
        pluginPo.setScreen_height(1080);
        pluginPo.setBase_width(960);
        plugin.setPluginPo(pluginPo);
        activity.plugins.add(plugin);
        plugin.load();
        return plugin;
    }

    private static FrameLayout topView(HostActivity activity) {
        return activity.findViewById(BBResources.getIdentifier(activity, "jalnoren_top_view", "layout"));
    }

    private BBVideoView play(String sound) {
        // The Lua handler 7 and the geometry 10, 20 and 300 by 200 come back in the assertions
        // below.
        plugin.playMovie("sample.mp4", sound, 7, true, false, 10f, 20f, 300f, 200f, "");
        idle();
        // The video is in the top view only after idling; its duration is set by hand so that
        // seeks have a range.
        shadowOf(video()).setDuration(30000);
        return video();
    }

    private BBVideoView video() {
        return (BBVideoView) top.getChildAt(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> calls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallNative")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void playMovieShowsVideoSoundAndBackButton() {
        BBVideoView video = play("sample.mp3");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertTrue(shadowOf(video).getVideoPath().endsWith("sample.mp4"));
        assertTrue(plugin.movieIsPlaying());
        assertEquals(State.STARTED, sounds.get(0).getState());
        // 120 * 2 / 3 * 1080 / 960 = 90, margins a tenth of it.
        FrameLayout.LayoutParams back = (FrameLayout.LayoutParams) top.getChildAt(1).getLayoutParams();
        assertTrue(top.getChildAt(1) instanceof Button);
        assertEquals(90, back.width);
        assertEquals(90, back.height);
        assertEquals(9, back.topMargin);
        assertEquals(9, back.leftMargin);
    }

    @Test
    public void missingAssetsArePrintedAndPlaybackGoesOn() {
        BBVideoView video = play("missing.mp3");
        // The missing sound is printed and skipped: the video still plays, and no sound player was
        // created.
        assertTrue(video.isPlaying());
        assertTrue(sounds.isEmpty());
        plugin.startMovie("missing.mp4", 7);
        idle();
        // The replacement video has no path, because BBVideoView prints the failed asset copy and
        // never sets one.
        assertNull(shadowOf(video()).getVideoPath());
    }

    @Test
    public void backButtonCallsLuaAndTearsDown() {
        play("sample.mp3");
        top.getChildAt(1).performClick();
        // The order is asserted too: the Lua handler is called before the notification is posted.
        assertEquals("[callLuaFunction 7, postNotification PLAY_MOVIE_CALLBACK]", calls().toString());
        assertEquals(0, top.getChildCount());
        // END means the sound player was released, and isAlive is cleared along with the view.
        assertEquals(State.END, sounds.get(0).getState());
        assertFalse(BBVideoView.isAlive);
    }

    @Test
    public void pauseAndResumeMovie() {
        play(null);
        plugin.playToMovie(4);
        plugin.pauseMovie();
        idle();
        assertFalse(plugin.movieIsPlaying());
        // While paused, duration and position both read 0; after the resume they read the real
        // 30000 and the 4000 seek.
        assertEquals(0, (int) plugin.movieDuration());
        assertEquals(0, (int) plugin.movieCurrentPosition());
        plugin.resumeMovie();
        idle();
        assertTrue(plugin.movieIsPlaying());
        assertEquals(30000, (int) plugin.movieDuration());
        assertEquals(4000, (int) plugin.movieCurrentPosition());
    }

    @Test
    public void startMovieReplacesVideoFillingParent() {
        BBVideoView old = play(null);
        plugin.startMovie("sample.mp4", 9);
        idle();
        assertNotSame(old, video());
        // Only the new video remains; the old video and its back button are gone.
        assertEquals(1, top.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video().getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(0, params.leftMargin);
        assertTrue(video().isPlaying());
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        // The completion listener now calls the Lua handler 9 that was passed to startMovie.
        assertEquals("[callLuaFunction 9]", calls().toString());
    }

    @Test
    public void playToMovieAndPlayToSeek() {
        BBVideoView video = play(null);
        plugin.playToMovie(15);
        idle();
        assertEquals(15000, video.getCurrentPosition());
        // The expected values fit a step back by that many seconds, clamped to the video:
        // 15000−5000 gives 10000, 10000−20000 stops at 0, and −40 moves forward to the 30000 end.
        plugin.playTo(5);
        idle();
        assertEquals(10000, video.getCurrentPosition());
        plugin.playTo(20);
        idle();
        assertEquals(0, video.getCurrentPosition());
        plugin.playTo(-40);
        idle();
        assertEquals(30000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void stopAndCloseRemoveVideo() {
        play(null);
        plugin.stopMovie();
        idle();
        assertEquals(0, top.getChildCount());
        assertFalse(plugin.movieIsPlaying());
        controller.pause().resume();
        idle();
        play(null);
        plugin.closeMovie();
        idle();
        assertEquals(0, top.getChildCount());
        assertFalse(plugin.movieIsPlaying());
        controller.pause().resume();
        idle();
        // After closeMovie, a pause and resume leaves the top view empty.
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void lifecycleSavesAndRestoresPlayback() {
        BBVideoView video = play("sample.mp3");
        plugin.playToMovie(5);
        controller.pause();
        idle();
        assertFalse(video.isPlaying());
        assertEquals(State.PAUSED, sounds.get(0).getState());
        // Rewinding by hand shows that the resume restores the position saved at the pause, 5000
        // ms.
        video.seekTo(0);
        controller.resume();
        idle();
        assertEquals(5000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        assertEquals(State.STARTED, sounds.get(0).getState());

        controller.pause().stop().destroy();
        idle();
        assertEquals(State.END, sounds.get(0).getState());
        // The game makes the plug-in again for the new activity, whose resume rebuilds the video
        // with its back button at the saved position, and starts it.
        ActivityController<HostActivity> recreated = Robolectric.buildActivity(HostActivity.class).create();
        // The position is restored as 5000 here because ACTION_SCREEN_STATE is left at 0.
        PluginVideoView again = attach(recreated.get());
        recreated.start().resume();
        idle();
        FrameLayout newTop = topView(recreated.get());
        assertEquals(5000, ((BBVideoView) newTop.getChildAt(0)).getCurrentPosition());
        assertTrue(again.movieIsPlaying());
        assertTrue(newTop.getChildAt(1) instanceof Button);
    }

    @Test
    public void completionCallsLuaHandler() {
        play(null);
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals("[callLuaFunction 7]", calls().toString());
    }
}
