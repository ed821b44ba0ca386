/*
 * Holds public static int fields, each named after a drawable and set to a fixed resource id. The
 * fields are not final, so any code can reassign them, and the class is abstract, so it cannot be
 * instantiated directly.
 */
package resources;

public abstract class DrawableIds {
    public static int abc_vector_test = 0x7f070055;
    public static int notification_action_background = 0x7f070112;
    public static int notification_bg = 0x7f070113;
    public static int notification_bg_low = 0x7f070114;
    public static int notification_bg_low_normal = 0x7f070115;
    public static int notification_bg_low_pressed = 0x7f070116;
    public static int notification_bg_normal = 0x7f070117;
    public static int notification_bg_normal_pressed = 0x7f070118;
    public static int notification_icon_background = 0x7f070119;
    public static int notification_template_icon_bg = 0x7f07011a;
    public static int notification_template_icon_low_bg = 0x7f07011b;
    public static int notification_tile_bg = 0x7f07011c;
    public static int notify_panel_notification_icon_bg = 0x7f07011d;

}
