/*
 * Stand-in for the game's constants class, which the module reads by reflection. It holds only the
 * constant that this module reads, with a placeholder value.
 */
package com.jalnoren.bbmodule.system;

public class FrameworkConst {
    public static String QH_360_ID = "placeholder-ad-space";
}
