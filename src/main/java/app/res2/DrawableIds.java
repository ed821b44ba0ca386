/*
 * Holds a flat table of named integer identifiers for drawable resources, one public static int
 * field per name, with no methods and no instance state. Callers read a field such as
 * DrawableIds.abc_vector_test to get the number they pass to whatever lookup consumes these ids.
 * Names appear in alphabetical order and the values rise strictly with them, so no two fields
 * share a value. None of the fields is final, so each read fetches the current value at run time
 * rather than having the number copied into the calling class at compile time.
 */
package app.res2;

/**
 * The class is abstract so it cannot be instantiated, yet it has no abstract methods and every
 * member is static, so it serves only as a namespace for the fields.
 */
public abstract class DrawableIds {

    /**
     * This is the first and smallest value in the table, 2131165191. Each later field is larger,
     * often by exactly one, as with abc_action_bar_item_background_material at 2131165192.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131165191;

    public static int abc_action_bar_item_background_material = 2131165192;

    public static int abc_btn_borderless_material = 2131165193;

    public static int abc_btn_check_material = 2131165194;

    public static int abc_btn_check_material_anim = 2131165195;

    /**
     * The _000 and _015 names are separate fields with the consecutive values 2131165196 and
     * 2131165197. Code that wants one of them must name it directly, since nothing here maps a
     * suffix to an id.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131165196;

    public static int abc_btn_check_to_on_mtrl_015 = 2131165197;

    public static int abc_btn_colored_material = 2131165198;

    public static int abc_btn_default_mtrl_shape = 2131165199;

    public static int abc_btn_radio_material = 2131165200;

    public static int abc_btn_radio_material_anim = 2131165201;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131165202;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131165203;

    /**
     * The same pattern holds for the _00001 and _00012 suffixes, with the values 2131165204 and
     * 2131165205.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131165204;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131165205;

    public static int abc_cab_background_internal_bg = 2131165206;

    public static int abc_cab_background_top_material = 2131165207;

    public static int abc_cab_background_top_mtrl_alpha = 2131165208;

    public static int abc_control_background_material = 2131165209;

    public static int abc_dialog_material_background = 2131165210;

    public static int abc_edit_text_material = 2131165211;

    public static int abc_ic_ab_back_material = 2131165212;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131165213;

    public static int abc_ic_clear_material = 2131165214;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131165215;

    public static int abc_ic_go_search_api_material = 2131165216;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131165217;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131165218;

    public static int abc_ic_menu_overflow_material = 2131165219;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131165220;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131165221;

    public static int abc_ic_menu_share_mtrl_alpha = 2131165222;

    public static int abc_ic_search_api_material = 2131165223;

    public static int abc_ic_voice_search_api_material = 2131165224;

    public static int abc_item_background_holo_dark = 2131165225;

    public static int abc_item_background_holo_light = 2131165226;

    public static int abc_list_divider_material = 2131165227;

    public static int abc_list_divider_mtrl_alpha = 2131165228;

    public static int abc_list_focused_holo = 2131165229;

    public static int abc_list_longpressed_holo = 2131165230;

    public static int abc_list_pressed_holo_dark = 2131165231;

    public static int abc_list_pressed_holo_light = 2131165232;

    public static int abc_list_selector_background_transition_holo_dark = 2131165233;

    public static int abc_list_selector_background_transition_holo_light = 2131165234;

    public static int abc_list_selector_disabled_holo_dark = 2131165235;

    public static int abc_list_selector_disabled_holo_light = 2131165236;

    public static int abc_list_selector_holo_dark = 2131165237;

    public static int abc_list_selector_holo_light = 2131165238;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131165239;

    public static int abc_popup_background_mtrl_mult = 2131165240;

    public static int abc_ratingbar_indicator_material = 2131165241;

    public static int abc_ratingbar_material = 2131165242;

    public static int abc_ratingbar_small_material = 2131165243;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131165244;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131165245;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131165246;

    public static int abc_scrubber_primary_mtrl_alpha = 2131165247;

    public static int abc_scrubber_track_mtrl_alpha = 2131165248;

    public static int abc_seekbar_thumb_material = 2131165249;

    public static int abc_seekbar_tick_mark_material = 2131165250;

    public static int abc_seekbar_track_material = 2131165251;

    public static int abc_spinner_mtrl_am_alpha = 2131165252;

    public static int abc_spinner_textfield_background_material = 2131165253;

    /**
     * Values jump here from 2131165253 to 2131165256, so 2131165254 and 2131165255 belong to no
     * field in this table. Code must not assume that every integer between the first and last
     * value names a drawable.
     */
    public static int abc_switch_thumb_material = 2131165256;

    public static int abc_switch_track_mtrl_alpha = 2131165257;

    public static int abc_tab_indicator_material = 2131165258;

    public static int abc_tab_indicator_mtrl_alpha = 2131165259;

    public static int abc_text_cursor_material = 2131165260;

    /**
     * Another skip, from 2131165260 to 2131165264, leaves three integers unassigned in this table.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131165264;

    public static int abc_textfield_default_mtrl_alpha = 2131165265;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131165266;

    public static int abc_textfield_search_default_mtrl_alpha = 2131165267;

    public static int abc_textfield_search_material = 2131165268;

    /**
     * This is the largest value in the abc_ group, 2131165269. The next field, avd_hide_password,
     * starts at 2131165288, nineteen higher.
     */
    public static int abc_vector_test = 2131165269;

    /**
     * The avd_ pair holds the consecutive values 2131165288 and 2131165289, with 2131165290
     * skipped before the btn_checkbox_ fields.
     */
    public static int avd_hide_password = 2131165288;

    public static int avd_show_password = 2131165289;

    public static int btn_checkbox_checked_mtrl = 2131165291;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165292;

    public static int btn_checkbox_unchecked_mtrl = 2131165293;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165294;

    /**
     * The btn_radio_ fields resume at 2131165305 after the checkbox group ends at 2131165294, a
     * step of eleven.
     */
    public static int btn_radio_off_mtrl = 2131165305;

    public static int btn_radio_off_to_on_mtrl_animation = 2131165306;

    public static int btn_radio_on_mtrl = 2131165307;

    public static int btn_radio_on_to_off_mtrl_animation = 2131165308;

    /**
     * The design_ fields run from 2131165355 through 2131165359, five consecutive values.
     */
    public static int design_fab_background = 2131165355;

    public static int design_ic_visibility = 2131165356;

    public static int design_ic_visibility_off = 2131165357;

    public static int design_password_eye = 2131165358;

    public static int design_snackbar_background = 2131165359;

    /**
     * These two fields take 2131165379 and 2131165380. The ic_mtrl_ fields then continue at
     * 2131165383 after a step of three.
     */
    public static int ic_clock_black_24dp = 2131165379;

    public static int ic_keyboard_black_24dp = 2131165380;

    public static int ic_mtrl_checked_circle = 2131165383;

    public static int ic_mtrl_chip_checked_black = 2131165384;

    public static int ic_mtrl_chip_checked_circle = 2131165385;

    public static int ic_mtrl_chip_close_circle = 2131165386;

    /**
     * From here through notify_panel_notification_icon_bg every value is consecutive, from
     * 2131165437 up to 2131165469, one per field across thirty-three fields.
     */
    public static int material_cursor_drawable = 2131165437;

    public static int material_ic_calendar_black_24dp = 2131165438;

    public static int material_ic_clear_black_24dp = 2131165439;

    public static int material_ic_edit_black_24dp = 2131165440;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131165441;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131165442;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131165443;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131165444;

    public static int material_ic_menu_arrow_down_black_24dp = 2131165445;

    public static int material_ic_menu_arrow_up_black_24dp = 2131165446;

    public static int mtrl_dialog_background = 2131165447;

    public static int mtrl_dropdown_arrow = 2131165448;

    public static int mtrl_ic_arrow_drop_down = 2131165449;

    public static int mtrl_ic_arrow_drop_up = 2131165450;

    public static int mtrl_ic_cancel = 2131165451;

    public static int mtrl_ic_error = 2131165452;

    public static int mtrl_navigation_bar_item_background = 2131165453;

    public static int mtrl_popupmenu_background = 2131165454;

    public static int mtrl_popupmenu_background_dark = 2131165455;

    public static int mtrl_tabs_default_indicator = 2131165456;

    public static int navigation_empty_icon = 2131165457;

    public static int notification_action_background = 2131165458;

    public static int notification_bg = 2131165459;

    public static int notification_bg_low = 2131165460;

    public static int notification_bg_low_normal = 2131165461;

    public static int notification_bg_low_pressed = 2131165462;

    public static int notification_bg_normal = 2131165463;

    public static int notification_bg_normal_pressed = 2131165464;

    public static int notification_icon_background = 2131165465;

    public static int notification_template_icon_bg = 2131165466;

    public static int notification_template_icon_low_bg = 2131165467;

    public static int notification_tile_bg = 2131165468;

    public static int notify_panel_notification_icon_bg = 2131165469;

    /**
     * The final run starts here after a skip from 2131165469 to 2131165486.
     */
    public static int test_custom_background = 2131165486;

    public static int tooltip_frame_dark = 2131165487;

    /**
     * This is the largest value in the table, 2131165488. The range from 2131165191 spans 298
     * integers, but only 131 fields are declared, and the skips noted above account for the
     * difference.
     */
    public static int tooltip_frame_light = 2131165488;
}
