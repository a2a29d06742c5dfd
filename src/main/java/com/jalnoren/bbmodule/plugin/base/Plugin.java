package com.jalnoren.bbmodule.plugin.base;

import android.app.Activity;

/**
 * 描述:插件基类。The game creates a plug-in with its activity, calls load(), then forwards the
 * activity's lifecycle to the *Logic hooks.
 */
public abstract class Plugin {
    protected Activity activity;
    protected PluginPo pluginPo;

    public Plugin() {

    }

    public Plugin(Activity activity) {
        setActivity(activity);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPluginPo(PluginPo pluginPo) {
        this.pluginPo = pluginPo;
    }

    public abstract void load();

    public abstract void unload();

    public void resumeLogic() {

    }

    public void pauseLogic() {

    }

    public void stopLogic() {

    }

    public void destoryLogic() {

    }
}
