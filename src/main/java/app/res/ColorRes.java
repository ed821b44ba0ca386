/*
 * Names color entries as static int fields of an abstract class, read as ColorRes.name. Names
 * appear in alphabetical order and values rise strictly with them, so no two fields share a value.
 */
package app.res;

public abstract class ColorRes {

    /**
     * These fields are static but not final, so readers load their current value at run time
     * rather than an inlined constant.
     */
    public static int black = 0x7f050021;
    /**
     * The six entries from here through confrim_text_selector run consecutively from 0x7f05002f to
     * 0x7f050034.
     */
    public static int color_80_white = 0x7f05002f;
    public static int color_game_setting_title = 0x7f050030;
    public static int common_10_white = 0x7f050031;
    public static int common_30_white = 0x7f050032;
    public static int common_50_white = 0x7f050033;
    public static int confrim_text_selector = 0x7f050034;
    public static int lowerPowerColor = 0x7f050065;
    public static int offlineColor = 0x7f0500bd;
    public static int onlineColor = 0x7f0500be;
    public static int purple_200 = 0x7f0500c7;
    public static int purple_500 = 0x7f0500c8;
    public static int purple_700 = 0x7f0500c9;
    public static int register_text_color = 0x7f0500cb;
    public static int teal_200 = 0x7f0500d8;
    public static int teal_700 = 0x7f0500d9;
    public static int white = 0x7f0500de;
}
