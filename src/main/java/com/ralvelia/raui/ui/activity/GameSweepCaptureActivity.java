/*
 * Walks the sorted catalog one game at a time. The first surface change posts a kind-0
 * SweepCaptureTask, each loaded game gets its own thread, and a task is posted 10 s later.
 * Failures go through failGame, which stops and unloads the game and posts the same kind-0 task
 * again. index, currentGame and loadedCorePath are shared across these steps, and the activity
 * finishes once index passes the last game.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelia.raui.Emulator;

import app.catalog.CoreEntry;
import app.config.InputCompat;
import app.input.handlers.ResultComparator;
import app.input.handlers.SweepCaptureTask;
import app.util.AnimationEndAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs every catalog game in index order for 10 s, then saves a screenshot and the input
 * descriptors of each under game_sweep_capture in the app's files folder.
 */
public class GameSweepCaptureActivity extends Activity implements SurfaceHolder.Callback {

    public Emulator emulator;
    public Thread emuThread;
    public TextView statusView;
    public ArrayList<CoreEntry> games;
    /**
     * Index of the next game. While a game runs it is already incremented, so it doubles as the
     * 1-based number shown in the status.
     */
    public int index = 0;
    /**
     * The game in progress, or null after failGame.
     */
    public CoreEntry currentGame;
    /**
     * Path of the core currently initialised, which tells later steps whether deinit is needed.
     */
    public String loadedCorePath;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimationEndAdapter.prepareWindow(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            games = new ArrayList<>(AnimationEndAdapter.loadCatalog(this));
            Collections.sort(games, new ResultComparator(1));
        } catch (Exception e) {
            Toast.makeText(this, "Catalog load failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        statusView = new TextView(this);
        // White text on a mostly opaque black background keeps the status readable over the game
        // picture.
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setBackgroundColor(0xCC000000);
        // The status view is added after the surface, so it draws on top, at the top-left corner.
        RelativeLayout root = new RelativeLayout(this);
        root.addView(surfaceView);
        root.addView(statusView);
        setContentView(root);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending posted tasks so none runs after the activity is gone.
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
        // Once index has moved past 0, later surface changes do nothing.
        if (index == 0) {
            handler.postDelayed(new SweepCaptureTask(this, 0), 400);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (emulator != null) {
            emulator.stop();
            emulator.onSurfaceDestroyed(holder.getSurface());
        }
    }

    /** Loads and runs the next game, capturing it 10 s later; closes after the last one. */
    public static void startNextGame(GameSweepCaptureActivity activity) {
        // At the end of the list the last core is released before the activity finishes.
        if (activity.index >= activity.games.size()) {
            if (activity.loadedCorePath != null) activity.emulator.deinit();
            activity.finish();
            return;
        }
        // index moves on before loading, so a game that fails is not retried.
        CoreEntry game = activity.games.get(activity.index++);
        activity.currentGame = game;
        activity.showStatus(game, "Loading");
        String corePath;
        try {
            corePath = InputCompat.extractNativeLibrary(activity.getApplicationContext(), game.core.libraryName, InputCompat.getPrimaryAbi());
        } catch (IOException e) {
            // currentGame was set above, so failGame's status names this game.
            activity.failGame("No core: " + e.getMessage());
            return;
        }
        // A core left from the previous game, whether it succeeded or failed, is deinitialised
        // before the new one.
        if (activity.loadedCorePath != null) activity.emulator.deinit();
        activity.emulator.init(corePath);
        activity.loadedCorePath = corePath;
        activity.emulator.setDirectories("/storage/emulated/0/roms/system", "/storage/emulated/0/roms/saves");
        // On failure, failGame stops and unloads the game and posts the next start. The core stays
        // initialised until the next game or the end of the list.
        if (!activity.emulator.loadGame("/storage/emulated/0/roms/" + game.path)) {
            activity.failGame("ROM load failed");
            return;
        }
        activity.showStatus(game, "Running");
        activity.emuThread = new Thread(new SweepCaptureTask(activity, 2), "emu-sweep");
        activity.emuThread.start();
        // Posted on the main handler, 10 s after the game thread starts.
        activity.handler.postDelayed(new SweepCaptureTask(activity, 1), 10000);
    }

    public final void showStatus(CoreEntry game, String message) {
        // For the third game of 20 this shows [3/20], because index is already past that game.
        String text = "[" + index + "/" + games.size() + "] " + game.title + ": " + message;
        // Updates a view, so it has to be called on the main thread.
        statusView.setText(text);
        Log.i("GameSweepCapture", text);
    }

    /** Ends the current game with the message shown, and goes on with the next. */
    public final void failGame(String message) {
        showStatus(currentGame, message);
        // Stops the emulator first so its thread can finish. join waits at most 2 s, and the game
        // is unloaded whether or not the thread has ended.
        emulator.stop();
        try {
            // emuThread is null until a game has run, and joining a thread that has already
            // finished returns at once.
            if (emuThread != null) emuThread.join(2000);
        } catch (InterruptedException ignored) {
        }
        emulator.unloadGame();
        currentGame = null;
        // Posted instead of called directly, so the next game starts on a fresh main-loop turn
        // after this method returns.
        handler.post(new SweepCaptureTask(this, 0));
    }

    public final File getScreenshotDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File baseDir = getExternalFilesDir(null);
        if (baseDir == null) baseDir = getFilesDir();
        File dir = new File(new File(baseDir, "game_sweep_capture"), "screenshots");
        // Creates both folder levels when they are missing.
        dir.mkdirs();
        return dir;
    }
}
