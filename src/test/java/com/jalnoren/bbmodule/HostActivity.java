/*
 * Test host activity: shows the layout found by name and passes each of its resume, pause, stop
 * and destroy callbacks to every plug-in in its list.
 */
package com.jalnoren.bbmodule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.BBResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part for the tests and the example: an activity showing jalnoren_top_view that
 * forwards its lifecycle to the plug-ins.
 */
public class HostActivity extends FragmentActivity {
    /**
     * Public so the tests can add plug-ins; hooks run in the order the plug-ins were added, and a
     * plug-in added later misses earlier callbacks.
     */
    public final List<Plugin> plugins = new ArrayList<Plugin>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from a lookup by name, which gives 0 when no such layout exists.
        setContentView(BBResources.getIdentifier(this, "jalnoren_top_view", "layout"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Plugin plugin : plugins) {
            plugin.resumeLogic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Plugin plugin : plugins) {
            plugin.pauseLogic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Plugin plugin : plugins) {
            plugin.stopLogic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Plugin plugin : plugins) {
            plugin.destoryLogic();
        }
    }
}
