/*
 * Runs a benchmark over the sorted catalog. The emulator is created with the surface, the first
 * surface change schedules the run, and runNextBenchmark starts one game at a time while tasks
 * posted on the main handler sample it and stop it. Rows build up in detailBuffer and
 * summaryBuffer and are written only after the last game. index is shared state: it moves past
 * every game tried, including ones that fail to load, and its being 0 also decides whether a
 * surface change starts the run.
 */
package com.ralvelia.raui.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralvelia.raui.Emulator;

import app.catalog.CoreEntry;
import app.config.InputCompat;
import app.input.handlers.BenchmarkTask;
import app.input.handlers.FpsLogTask;
import app.input.handlers.ResultComparator;
import app.input.handlers.StopBenchmarkTask;
import app.util.AnimationEndAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs every catalog game that loads for 30 s, samples its fps once a second, and writes
 * /sdcard/benchmark_detail.csv (one row per sample) and /sdcard/benchmark_summary.csv (one row per
 * game).
 */
public class BenchmarkActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Sets both the number of fps samples per game and the number of seconds before the stop task
     * runs.
     */
    public static final int SECONDS = 30;

    public Emulator emulator;
    public Thread benchmarkThread;
    public ArrayList<CoreEntry> games;
    /**
     * Points at the next game to try, and a value of 0 also means the run has not started yet.
     */
    public int index = 0;
    /**
     * Non-null once a core has been initialised, which tells the next step to call deinit before a
     * new init.
     */
    public String loadedCorePath;
    public final ArrayList<Float> fpsSamples = new ArrayList<>();
    public final StringBuilder detailBuffer = new StringBuilder();
    public final StringBuilder summaryBuffer = new StringBuilder();
    /**
     * Every delayed task goes through this main-looper handler, so onDestroy can cancel them all
     * with one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimationEndAdapter.prepareWindow(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            games = new ArrayList<>(AnimationEndAdapter.loadCatalog(this));
            // Collections.sort is stable, so entries that compare equal keep their catalog order.
            Collections.sort(games, new ResultComparator(0));
        } catch (Exception e) {
            Toast.makeText(this, "Catalog load failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels every posted task that is still pending, so none of them runs against a stopped
        // emulator.
        handler.removeCallbacksAndMessages(null);
        if (emulator != null) emulator.stop();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        emulator = new Emulator();
        emulator.setAudioBackend(null);
        emulator.onSurfaceCreated(holder.getSurface());
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the first surface change starts the run.
        if (index == 0) {
            handler.postDelayed(new BenchmarkTask(0, this), 400);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The null check covers a surface that is destroyed without surfaceCreated having run.
        if (emulator != null) {
            emulator.stop();
            emulator.onSurfaceDestroyed(holder.getSurface());
        }
    }

    /** Starts the next game that loads, or writes the results and closes after the last one. */
    public final void runNextBenchmark() {
        // A while loop, so games whose core or ROM fails are skipped within this same call. index
        // grows before each attempt, so a failed game is never retried.
        while (index < games.size()) {
            CoreEntry game = games.get(index++);
            String corePath;
            try {
                // If the core cannot be extracted, the game is skipped and the core already loaded
                // is left as it is.
                corePath = InputCompat.extractNativeLibrary(getApplicationContext(), game.core.libraryName, InputCompat.getPrimaryAbi());
            } catch (IOException e) {
                Log.w("Benchmark", "No core for " + game.title + ": " + e.getMessage());
                continue;
            }
            // loadedCorePath stays set after a failed loadGame, so the next game still deinits
            // that core before its own init.
            if (loadedCorePath != null) emulator.deinit();
            emulator.init(corePath);
            loadedCorePath = corePath;
            emulator.setDirectories("/storage/emulated/0/roms/system", "/storage/emulated/0/roms/saves");
            // A failed ROM load leaves the new core initialised, and the loop goes on to the next
            // game.
            if (!emulator.loadGame("/storage/emulated/0/roms/" + game.path)) {
                Log.w("Benchmark", "ROM load failed: " + game.path);
                continue;
            }
            // index has already been incremented, so the log shows a 1-based position, for example
            // [1/12] for the first game.
            Log.i("Benchmark", "[" + index + "/" + games.size() + "] " + game.title + " (" + game.core.label + ")");
            // Samples from the previous game are cleared before the new game's timers are posted.
            fpsSamples.clear();
            benchmarkThread = new Thread(new BenchmarkTask(1, this), "emu-benchmark");
            benchmarkThread.start();
            // Posts 30 sample tasks at 1 s, 2 s and so on up to 30 s, each delay counted from this
            // call.
            for (int sample = 1; sample <= SECONDS; sample++) {
                handler.postDelayed(new FpsLogTask(this, game, sample), sample * 1000L);
            }
            // Lands 100 ms after the last sample at 30 s, so the stop task runs after every sample
            // task on the same looper.
            handler.postDelayed(new StopBenchmarkTask(this, game, 0), SECONDS * 1000L + 100);
            // Starts only one game per call, and the next call picks up from index.
            return;
        }
        // Reached only when no game remains, and the last core is released before the files are
        // written.
        if (loadedCorePath != null) emulator.deinit();
        // Each file gets its header row placed in front of the buffered rows.
        writeCsv("/sdcard/benchmark_detail.csv",
                "game_id,game_name,platform,sample,fps,total_fps,target_fps,change\n" + detailBuffer);
        writeCsv("/sdcard/benchmark_summary.csv",
                "game_id,game_name,platform,samples,avg_fps,min_fps,max_fps,jumps\n" + summaryBuffer);
        Toast.makeText(this, "Saved → /sdcard/benchmark_summary.csv", Toast.LENGTH_LONG).show();
        handler.postDelayed(new BenchmarkTask(2, this), 3000);
    }

    /**
     * Overwrites any existing file. A failure is logged and not thrown, so the run still finishes.
     */
    public static void writeCsv(String path, String text) {
        File file = new File(path);
        // For these paths the parent is /sdcard, and mkdirs returning false because the folder
        // already exists is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("Benchmark", "Write failed: " + path + ": " + e.getMessage());
        }
    }
}
