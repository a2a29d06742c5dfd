package com.jalnoren.bbmodule.utils.frameworkutils;

/**
 * 描述:读取游戏的常量。The module does not compile against the game, so its constants are read by
 * reflection.
 */
public class ReflectFrameworkConstUtil {
    /**
     * The public static String field of that name in the game's FrameworkConst; null, with the
     * failure printed, when the class or field is missing.
     */
    public static String getStaticPropertyS_S(String name) {
        try {
            return (String) Class.forName("com.jalnoren.bbmodule.system.FrameworkConst").getField(name).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
