package com.jalnoren.bbmodule.utils.constant;

/**
 * 描述:工具常量
 */
public class BBUtilsConst {
    /**
     * Screen state flag set by the host; PluginVideoView keeps the position across destroy only
     * while it is 0.
     */
    public static int ACTION_SCREEN_STATE = 0;
}
