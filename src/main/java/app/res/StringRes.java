/*
 * Gives each text entry a static int identifier, readable as StringRes.name because the class is
 * abstract and has only static fields. Names appear in alphabetical order and their values rise
 * strictly with them, so every value is distinct, though many values are skipped between entries.
 */
package app.res;

public abstract class StringRes {

    public static int app_name = 2131623963;

    public static int brightness = 2131623967;

    public static int controls = 2131623973;

    public static int dialog_confirm_quit_esp = 2131623974;

    public static int dialog_confirm_quit_info = 2131623975;

    public static int display = 2131623976;

    /**
     * The error_ entries run from 2131623977 to 2131623992 with one gap: 2131623980 is skipped
     * after error_game_not_found.
     */
    public static int error_catalog_load = 2131623977;

    public static int error_empty_login_token = 2131623978;

    public static int error_game_not_found = 2131623979;

    public static int error_invalid_game_id = 2131623981;

    public static int error_invalid_game_mode = 2131623982;

    public static int error_invalid_user_id = 2131623983;

    public static int error_load_catalog = 2131623984;

    public static int error_load_core_library = 2131623985;

    public static int error_score_invalid_params = 2131623986;

    public static int error_score_login_token = 2131623987;

    public static int error_score_network = 2131623988;

    public static int error_score_response = 2131623989;

    public static int error_score_token = 2131623990;

    public static int error_score_update = 2131623991;

    public static int error_storage_permission = 2131623992;

    /**
     * The four filter_ entries and fps_placeholder run consecutively from 2131623996 to
     * 2131624001.
     */
    public static int filter_all = 2131623996;

    public static int filter_benchmark = 2131623997;

    public static int filter_game_sweep_capture = 2131623998;

    public static int filter_recommended = 2131623999;

    public static int filter_run_test = 2131624000;

    public static int fps_placeholder = 2131624001;

    public static int input_device_connected = 2131624004;

    public static int input_device_disconnected = 2131624005;

    public static int load = 2131624007;

    public static int movesets = 2131624028;

    /**
     * The five myarcade_turbo_ entries and the six nav_ entries after them form one unbroken run
     * from 2131624064 to 2131624074.
     */
    public static int myarcade_turbo_key_disabled = 2131624064;

    public static int myarcade_turbo_key_enabled = 2131624065;

    public static int myarcade_turbo_key_unsupported = 2131624066;

    public static int myarcade_turbo_mode_cancelled = 2131624067;

    public static int myarcade_turbo_mode_entered = 2131624068;

    public static int nav_controls = 2131624069;

    public static int nav_display = 2131624070;

    public static int nav_load = 2131624071;

    public static int nav_movesets = 2131624072;

    public static int nav_quit = 2131624073;

    public static int nav_save = 2131624074;

    public static int save = 2131624080;

    /**
     * The last entry is 2131624081, one past save.
     */
    public static int save_slot_format = 2131624081;
}
