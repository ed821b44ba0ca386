/*
 * Maps the attributes of one battery-style view to positions in a single identifier array. Each
 * named int field is an index into the array declared at the end of the class, so reading
 * attribute n means reading that array's entry at that field's value.
 */
package app.res;

public abstract class BatteryViewStyleable {
    /**
     * With no initializer, this field takes Java's default of 0, the first index; the other
     * indexes follow in order up to 13.
     */
    public static int PowerConsumptionRankingsBatteryView_batteryChargingColor;

    public static int PowerConsumptionRankingsBatteryView_batteryGap = 1;

    public static int PowerConsumptionRankingsBatteryView_batteryLevelMaxHeight = 2;

    public static int PowerConsumptionRankingsBatteryView_batteryLevelWidth = 3;

    public static int PowerConsumptionRankingsBatteryView_batteryLowerPowerColor = 4;

    public static int PowerConsumptionRankingsBatteryView_batteryOfflineColor = 5;

    public static int PowerConsumptionRankingsBatteryView_batteryOnlineColor = 6;

    public static int PowerConsumptionRankingsBatteryView_batteryShellCornerRadius = 7;

    public static int PowerConsumptionRankingsBatteryView_batteryShellHeadCornerRadius = 8;

    public static int PowerConsumptionRankingsBatteryView_batteryShellHeadHeight = 9;

    public static int PowerConsumptionRankingsBatteryView_batteryShellHeadWidth = 10;

    public static int PowerConsumptionRankingsBatteryView_batteryShellHeight = 11;

    public static int PowerConsumptionRankingsBatteryView_batteryShellStrokeWidth = 12;

    public static int PowerConsumptionRankingsBatteryView_batteryShellWidth = 13;

    /**
     * Holds fourteen values rising by one, so index n selects entry n. An added attribute needs
     * both an entry here and an index field that matches its position.
     */
    public static int[] PowerConsumptionRankingsBatteryView = {
            0x7f03004e, 0x7f03004f, 0x7f030050, 0x7f030051,
            0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055,
            0x7f030056, 0x7f030057, 0x7f030058, 0x7f030059,
            0x7f03005a, 0x7f03005b
    };
}
