/*
 * Pairs an abstract end-of-animation hook with static helpers that callers use independently of
 * it: window setup, a wrapper around the system-bar controller, catalog loading from assets, and
 * an argument check.
 */
package app.util;

import android.content.Context;
import android.view.Window;

import androidx.core.view.WindowCompat;

import app.catalog.CoreEntry;
import app.catalog.EmulatorCore;
import app.config.InputCompat;
import app.view.ViewController;
import config.ConfigMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement onAnimationEnd. The statics prepare windows, read the game catalog and
 * check arguments.
 */
public abstract class AnimationEndAdapter {

    public abstract void onAnimationEnd();

    /** Lays the window out edge to edge, under the system bars. */
    public static void prepareWindow(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    /** A ConfigMap whose data is the ViewController of the window's system bars. */
    public static ConfigMap getWindowController(Window window) {
        return new ConfigMap(new ViewController(window));
    }

    /**
     * Reads assets/game_catalog.json, an array of {game_id, game_name, platform, rom_path}. A
     * platform that is not a key of EmulatorCore.coresByLabel throws, as does bad JSON.
     */
    public static List<CoreEntry> loadCatalog(Context context) throws IOException, JSONException {
        JSONArray array;
        // try-with-resources closes the asset stream even when reading fails. The whole file is
        // read into one string before it is parsed.
        try (InputStream in = context.getAssets().open("game_catalog.json")) {
            array = new JSONArray(InputCompat.readStreamAsString(in));
        }
        List<CoreEntry> entries = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject game = array.getJSONObject(i);
            String platform = game.getString("platform");
            // The lookup uses the exact label string, so a label that differs only in case counts
            // as unknown.
            EmulatorCore core = EmulatorCore.coresByLabel.get(platform);
            if (core == null) {
                // The first unknown platform aborts the whole load instead of skipping that entry,
                // so one bad entry yields no catalog.
                throw new JSONException("Unknown platform '" + platform + "' at index " + i);
            }
            // A missing or mistyped game_id, game_name or rom_path makes the getters throw
            // JSONException.
            entries.add(new CoreEntry(game.getInt("game_id"), game.getString("game_name"),
                    game.getString("rom_path"), core));
        }
        return entries;
    }

    /**
     * Zero passes the check, and the value is returned unchanged so the call can be used inline.
     */
    public static int requireNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("value must be non-negative: " + value);
        }
        return value;
    }
}
