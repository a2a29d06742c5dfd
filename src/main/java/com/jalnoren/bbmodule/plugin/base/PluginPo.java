/*
 * Carries the screen height and design width a host hands to a plug-in; the tests set these before
 * load(), with 1080 and 960 giving a 1.125 ratio.
 */
package com.jalnoren.bbmodule.plugin.base;

/**
 * 描述:宿主交给插件的屏幕信息
 */
public class PluginPo {
    private int screen_height;
    /**
     * The game's design width.
     */
    private int base_width;

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public int getBase_width() {
        return base_width;
    }

    public void setBase_width(int base_width) {
        this.base_width = base_width;
    }
}
