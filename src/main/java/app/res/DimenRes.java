/*
 * Holds integer identifiers for dimension entries as static fields of an abstract class, read as
 * DimenRes.name. Entries fall into groups whose values rise by one within a group, with gaps
 * between groups. Values increase strictly down the class, so no two fields share one.
 */
package app.res;

public abstract class DimenRes {

    /**
     * The dp_ names are sorted as text, not by number (dp_1, dp_10, dp_108, dp_12), and their
     * values rise by one along that order from 0x7f060090 to 0x7f0600b8.
     */
    public static int dp_1 = 0x7f060090;
    public static int dp_10 = 0x7f060091;
    public static int dp_108 = 0x7f060092;
    public static int dp_12 = 0x7f060093;
    public static int dp_14 = 0x7f060094;
    public static int dp_150 = 0x7f060095;
    public static int dp_151 = 0x7f060096;
    public static int dp_16 = 0x7f060097;
    public static int dp_17 = 0x7f060098;
    public static int dp_170 = 0x7f060099;
    public static int dp_18 = 0x7f06009a;
    public static int dp_186 = 0x7f06009b;
    public static int dp_19 = 0x7f06009c;
    public static int dp_2 = 0x7f06009d;
    public static int dp_20 = 0x7f06009e;
    public static int dp_200 = 0x7f06009f;
    public static int dp_202 = 0x7f0600a0;
    public static int dp_216 = 0x7f0600a1;
    public static int dp_23 = 0x7f0600a2;
    public static int dp_25 = 0x7f0600a3;
    public static int dp_256 = 0x7f0600a4;
    public static int dp_30 = 0x7f0600a5;
    public static int dp_304 = 0x7f0600a6;
    public static int dp_358 = 0x7f0600a7;
    public static int dp_36 = 0x7f0600a8;
    public static int dp_374 = 0x7f0600a9;
    public static int dp_4 = 0x7f0600aa;
    public static int dp_40 = 0x7f0600ab;
    public static int dp_43 = 0x7f0600ac;
    public static int dp_436 = 0x7f0600ad;
    public static int dp_467 = 0x7f0600ae;
    public static int dp_48 = 0x7f0600af;
    public static int dp_5 = 0x7f0600b0;
    public static int dp_50 = 0x7f0600b1;
    public static int dp_514 = 0x7f0600b2;
    public static int dp_59 = 0x7f0600b3;
    public static int dp_60 = 0x7f0600b4;
    public static int dp_700 = 0x7f0600b5;
    public static int dp_771 = 0x7f0600b6;
    public static int dp_8 = 0x7f0600b7;
    public static int dp_82 = 0x7f0600b8;
    /**
     * Values jump here from 0x7f0600b8 to 0x7f0601bb, then rise by one through the twelve
     * power_consumption_rankings entries to 0x7f0601c6. Their names parallel the attribute index
     * names in BatteryViewStyleable.
     */
    public static int power_consumption_rankings_dimen_main_battery_level_max_height = 0x7f0601bb;
    public static int power_consumption_rankings_dimen_main_battery_level_width = 0x7f0601bc;
    public static int power_consumption_rankings_dimen_main_battery_view_gap = 0x7f0601bd;
    public static int power_consumption_rankings_dimen_main_battery_view_head_corner = 0x7f0601be;
    public static int power_consumption_rankings_dimen_main_battery_view_head_height = 0x7f0601bf;
    public static int power_consumption_rankings_dimen_main_battery_view_head_width = 0x7f0601c0;
    public static int power_consumption_rankings_dimen_main_battery_view_height = 0x7f0601c1;
    public static int power_consumption_rankings_dimen_main_battery_view_shell_corner = 0x7f0601c2;
    public static int power_consumption_rankings_dimen_main_battery_view_shell_height = 0x7f0601c3;
    public static int power_consumption_rankings_dimen_main_battery_view_shell_stroke_width = 0x7f0601c4;
    public static int power_consumption_rankings_dimen_main_battery_view_shell_width = 0x7f0601c5;
    public static int power_consumption_rankings_dimen_main_battery_view_width = 0x7f0601c6;
    /**
     * The sp_ entries continue the same run at 0x7f0601c7 through 0x7f0601ca, again sorted as
     * text.
     */
    public static int sp_15 = 0x7f0601c7;
    public static int sp_18 = 0x7f0601c8;
    public static int sp_20 = 0x7f0601c9;
    public static int sp_30 = 0x7f0601ca;
    /**
     * Stands apart from the run above, with a value that follows another gap.
     */
    public static int y4 = 0x7f0601df;
}
