/*
 * Runs every game in a catalog through the emulator, one at a time, and records a CSV line for
 * each game keyed by its index. Each line says whether the core library extracted, whether the ROM
 * loaded, and what the tester decided. When the surface first changes, earlier results are read
 * back and a GameTestTask is scheduled. runNext then loads the next game and starts an emulation
 * thread plus a 60-second StopBenchmarkTask. Keys A and B end a game through finishGame, which
 * records the result, rewrites the file and calls runNext again. R3, or running out of games, ends
 * the run in finishAll.
 */
package com.ralvelia.raui.ui.activity;

import app.view.ViewController;

import app.config.InputCompat;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelia.raui.Emulator;

import config.ConfigMap;

import app.catalog.CoreEntry;
import app.catalog.EmulatorCore;

import app.util.AnimationEndAdapter;

import app.input.handlers.GameTestTask;
import app.input.handlers.ResultComparator;
import app.input.handlers.StopBenchmarkTask;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class GameTestActivity extends Activity implements SurfaceHolder.Callback {
    public Emulator emulator;
    public SurfaceView surfaceView;
    public Thread emuThread;
    public String coreDir;
    public boolean coreLoaded;
    public boolean romLoaded;
    public TextView statusView;
    /**
     * Pending timeout for the current game; finishGame removes it from the handler and clears it
     * when the game ends first.
     */
    public StopBenchmarkTask timeoutTask;

    /**
     * Sorted copy of the catalog; index is advanced as each game is taken, so during a test it is
     * one past that game's position and serves as its 1-based number in the status text.
     */
    public ArrayList<CoreEntry> games;
    public int index = 0;
    /**
     * Game under test, or null between games; key handling ignores A, B and R3 while it is null,
     * and finishGame uses it to reject a game that is no longer current.
     */
    public CoreEntry currentGame;
    public String loadedCorePath = null; // track which .so is currently loaded
    public int result = 0;  // 0=timeout, 1=passed, -1=error
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is kept, so the saved file lists the previous run's lines first and then new
     * games; putting an id that already exists replaces its line without moving it.
     */
    public final LinkedHashMap<Integer, String> results = new LinkedHashMap<>(); // gameId → CSV line

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimationEndAdapter.prepareWindow(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This ABI name is passed to extractNativeLibrary for every core in runNext.
        coreDir = InputCompat.getPrimaryAbi();

        try {
            List<CoreEntry> list = AnimationEndAdapter.loadCatalog(this);
            games = new ArrayList<>(list);
            Collections.sort(games, new ResultComparator(2));
        } catch (Exception e) {
            Toast.makeText(this, "Catalog load failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Finishing here, before any surface exists, means no Emulator is created and no test task
        // is ever posted for an empty catalog.
        if (games.isEmpty()) {
            Toast.makeText(this, "No games found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.RGB_565);

        // Status text overlay at top of screen
        statusView = new TextView(this);
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusView.setBackgroundColor(0xCC000000);
        statusView.setPadding(16, 8, 16, 8);
        statusView.setGravity(Gravity.START);
        statusView.setText("准备中...");

        RelativeLayout root = new RelativeLayout(this);
        root.addView(surfaceView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(statusView, statusParams);

        setContentView(root);

        // The window controller's data is cast to ViewController to hide the system bars so the
        // game fills the screen.
        ConfigMap windowConfig = AnimationEndAdapter.getWindowController(getWindow());
        ((ViewController) windowConfig.data).hideBars();
        ((ViewController) windowConfig.data).applyBehavior();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Queued steps and any pending timeout are dropped first so none of them runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (emulator != null) emulator.stop();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A fresh Emulator is made each time a surface is created, with no audio backend; runNext
        // and finishGame use this field, so it must exist before the first game starts.
        emulator = new Emulator();
        emulator.setAudioBackend(null);
        emulator.onSurfaceCreated(holder.getSurface());
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (index == 0) {  // Only start the run while no game has been taken yet
            // Load previous results so re-runs can skip games that already passed
            java.io.File csv = new java.io.File("/sdcard/game_test_result.csv");
            // Lines are keyed by the integer before the first comma; the header, blank lines,
            // lines starting with a comma and non-numeric ids are skipped. For example, a line
            // beginning 12, is stored under 12, and a later line with the same id replaces it.
            if (csv.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(csv))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        if (line.startsWith("game_id") || line.trim().isEmpty()) continue;
                        // Parse first field before comma
                        int comma = line.indexOf(',');
                        if (comma > 0) {
                            try {
                                int gid = Integer.parseInt(line.substring(0, comma).trim());
                                results.put(gid, line);
                            } catch (NumberFormatException ignored) {}
                        }
                    }
                    if (!results.isEmpty())
                        Log.i("GameTest", "Loaded " + results.size() + " previous results");
                } catch (IOException e) {
                    Log.w("GameTest", "Cannot load previous results: " + e.getMessage());
                }
            }
            // A GameTestTask with argument 0 is posted 400 ms later, after the earlier results are
            // loaded; the same task is posted in runNext after a skip or a failed load.
            handler.postDelayed(new GameTestTask(this, 0), 400);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Emulation is stopped before the surface is handed back to the emulator; the emulation
        // thread is not joined here.
        if (emulator != null) {
            emulator.stop();
            emulator.onSurfaceDestroyed(holder.getSurface());
        }
    }

    /**
     * Intercept key events to catch A/B/R3 during emulation.
     * - A (KEYCODE_BUTTON_A / 96) → pass → next game
     * - B (KEYCODE_BUTTON_B / 97) → error → next game
     * - R3 (KEYCODE_BUTTON_THUMBR / 107) → stop all, finish test
     * - Other keys are passed on to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events count, so one press gives one verdict; with no game under test
        // every key falls through to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && currentGame != null) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                finishGame(currentGame, 1); // pass
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                finishGame(currentGame, -1); // error, continue
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                // R3 → stop all, finish test
                handler.removeCallbacksAndMessages(null);
                // Clearing currentGame first makes finishGame ignore any later call for this game.
                currentGame = null;
                if (emulator != null) emulator.stop();
                // As in finishGame, the emulation thread ends before finishAll releases the core.
                try {
                    // The wait is capped at 2 seconds; if the thread has not ended by then,
                    // finishAll runs anyway.
                    if (emuThread != null) emuThread.join(2000);
                } catch (InterruptedException ignored) {}
                finishAll();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Ends the current game with res 1 (pass), -1 (error) or 0 (timeout). A game that is not
     * current returns at once, so each started game is recorded once.
     */
    public final void finishGame(CoreEntry game, int res) {
        if (game != currentGame) return;
        currentGame = null;

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        result = res;
        String label = res == 1 ? "✓ 通过" : res == -1 ? "✗ 错误" : "⏱ 超时";
        statusView.setText("[" + index + "/" + games.size() + "] " + game.title + " → " + label);

        // The emulator is stopped and its thread given up to 2 seconds to end, so the game is
        // unloaded after emulation has stopped whenever the thread ends in time.
        emulator.stop();
        try {
            if (emuThread != null) emuThread.join(2000);
        } catch (InterruptedException ignored) {}
        emulator.unloadGame();

        recordResult(game);
        runNext();
    }

    /**
     * The status reports the earliest stage that failed: no core outranks no ROM, which outranks
     * the verdict. For example, coreLoaded true and romLoaded false gives NO_ROM whatever result
     * holds.
     */
    public final void recordResult(CoreEntry game) {
        String status;
        if (!coreLoaded) status = "NO_CORE";
        else if (!romLoaded) status = "NO_ROM";
        else if (result == 1) status = "OK";
        else if (result == -1) status = "ERROR";
        else status = "TIMEOUT";

        // Title and path are quoted with inner quotes doubled, so a title of a "b" is written as
        // "a ""b""" and stays one field. Status is always the last field, which the ,OK suffix
        // check in runNext relies on.
        String csv = game.index + ",\"" + game.title.replace("\"", "\"\"") + "\","
                + game.core.label + ",\"" + game.path.replace("\"", "\"\"") + "\","
                + (coreLoaded ? "Y" : "N") + "," + (romLoaded ? "Y" : "N") + "," + status;
        results.put(game.index, csv);
        // Save after each game
        saveResults();

        Log.i("GameTest", game.title + " → " + status);
    }

    /**
     * Rebuilds the whole file from results each time, with a header line, so it holds one line per
     * game id seen in either run.
     */
    public final void saveResults() {
        StringBuilder sb = new StringBuilder();
        sb.append("game_id,game_name,platform,rom_path,core_ok,rom_ok,status\n");
        for (String line : results.values()) sb.append(line).append('\n');

        // Write to SD card
        java.io.File csvFile = new java.io.File("/sdcard/game_test_result.csv");
        // The parent directory is created if missing; if that fails, the error surfaces as the
        // write's IOException, which is only logged.
        if (csvFile.getParentFile() != null) csvFile.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(csvFile)) {
            fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("GameTest", "Flush failed: " + e.getMessage());
        }
    }

    /**
     * Any deinit exception is swallowed so the results are still saved; the core is released only
     * if runNext ever initialised one.
     */
    public final void finishAll() {
        // Release the loaded core before exit (if one was loaded for testing)
        if (loadedCorePath != null) {
            try { emulator.deinit(); } catch (Exception ignored) {}
        }
        saveResults();

        Log.i("GameTest", "Results saved → /sdcard/game_test_result.csv");
        Toast.makeText(this, "已保存 → /sdcard/game_test_result.csv", Toast.LENGTH_LONG).show();

        handler.postDelayed(new GameTestTask(this, 2), 3000);
    }

    /**
     * Takes the game at index and advances index before any check, so every path (skip, no core,
     * no ROM, started) moves on by exactly one game. Early paths post GameTestTask 0 instead of
     * calling themselves.
     */
    public final void runNext() {
        if (index >= games.size()) {
            finishAll();
            return;
        }

        // Skip games that passed in previous runs
        CoreEntry game = games.get(index++);
        if (results.containsKey(game.index)) {
            String prev = results.get(game.index);
            // Only a stored line ending in ,OK skips the game; lines with NO_CORE, NO_ROM, ERROR
            // or TIMEOUT are tested again and overwritten.
            if (prev != null && prev.endsWith(",OK")) {
                Log.i("GameTest", "Skip (prev OK): " + game.title);
                handler.post(new GameTestTask(this, 0));
                return;
            }
        }
        EmulatorCore core = game.core;

        // Step 1: Extract the core library
        String corePath;
        // Per-game state is reset before extraction so that recordResult on an early failure
        // reports NO_CORE rather than the previous game's flags.
        coreLoaded = false;
        romLoaded = false;
        result = 0;
        currentGame = null;
        try {
            corePath = InputCompat.extractNativeLibrary(getApplicationContext(), core.libraryName, coreDir);
            coreLoaded = true;
        } catch (IOException e) {
            Log.w("GameTest", "No core for " + game.title + ": " + e.getMessage());
            // Recorded with coreLoaded false, which gives NO_CORE; the emulator keeps whatever
            // core it had loaded before.
            recordResult(game);
            handler.post(new GameTestTask(this, 0));
            return;
        }

        // Step 2: Load the core, releasing any previously loaded one
        if (loadedCorePath == null) {
            // First core — init
            emulator.init(corePath);
        } else {
            // Release current core, init new one
            emulator.deinit();
            emulator.init(corePath);
        }
        emulator.setDirectories("/storage/emulated/0/roms/system", "/storage/emulated/0/roms/saves");
        loadedCorePath = corePath;

        // Step 3: ROM must load
        String romPath = "/storage/emulated/0/roms/" + game.path;
        // On failure the game is recorded as NO_ROM and the core stays loaded for the next game.
        if (!emulator.loadGame(romPath)) {
            Log.w("GameTest", "ROM load failed: " + romPath);
            recordResult(game);
            handler.post(new GameTestTask(this, 0));
            return;
        }
        romLoaded = true;

        // Step 4: Both ready → test it
        Log.i("GameTest", "[" + index + "/" + games.size() + "] Testing: " + game.title + " (" + core.label + ")");
        statusView.setText("[" + index + "/" + games.size() + "] " + game.title
                + "  |  " + core.label + "\nA=通过  B=错误  R3=退出  (60s超时)");
        Toast.makeText(this, "[" + index + "/" + games.size() + "] " + game.title
                + "\nA=通过  B=错误  R3=退出", Toast.LENGTH_LONG).show();

        // currentGame is set only after the ROM has loaded, so keys and finishGame act only on a
        // game that actually started.
        currentGame = game;
        emuThread = new Thread(new GameTestTask(this, 1), "emu-test");
        emuThread.start();
        // Kept in timeoutTask so that finishGame can cancel it if the game ends first; the 60000
        // ms delay matches the 60s shown in the status text.
        timeoutTask = new StopBenchmarkTask(this, game, 1);
        handler.postDelayed(timeoutTask, 60000);
    }
}
