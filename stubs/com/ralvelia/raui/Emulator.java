/*
 * Stand-in for the native emulator engine (the libretro host library), which is not part of this
 * repository. It keeps what it is handed, steps plain frames at about 60 a second on the thread
 * that calls run(), measures its fps, and scores 100 points for every button press.
 */
package com.ralvelia.raui;

import android.view.Surface;

import com.ralvelia.raui.model.HighScoreListener;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class Emulator {
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 240;

    public AudioBackend audioBackend;
    public Surface surface;
    public String corePath;
    public String systemDir;
    public String saveDir;
    public int scaleMode;
    public LinkedHashMap coreOptions;
    public String gamePath;
    public String highScoreGame;
    public HighScoreListener highScoreListener;
    public int[][] hardwareKeyMap;
    public boolean hardwareInputOpen;
    public final int[] keyStates = new int[4];
    public final float[][] analogInputs = new float[4][4];
    public volatile boolean running;
    public volatile boolean paused;
    public volatile int score;
    public int reportedScore;
    public long frames;
    public volatile float fps;
    public volatile float totalFps;
    public int[] framePixels;

    public void setAudioBackend(AudioBackend backend) { audioBackend = backend; }
    public void onSurfaceCreated(Surface s) { surface = s; }
    public void onSurfaceChanged(Surface s, int format, int width, int height) { surface = s; }
    public void onSurfaceDestroyed(Surface s) { surface = null; }
    public void init(String path) { corePath = path; }
    public void deinit() { corePath = null; }
    public void setDirectories(String system, String saves) { systemDir = system; saveDir = saves; }
    public void setScaleMode(int mode) { scaleMode = mode; }
    public void setCoreOptions(LinkedHashMap options) { coreOptions = options; }
    public void setHighScore(String game) { highScoreGame = game; }
    public void setHighScoreListener(HighScoreListener listener) { highScoreListener = listener; }
    public void openHardwareInput() { hardwareInputOpen = true; }
    public String getInputDescriptorsJson() { return "[]"; }
    public float getFps() { return fps; }
    public float getTotalFps() { return totalFps; }
    public float getTargetFps() { return 60f; }
    public int getCurrentFrameWidth() { return FRAME_WIDTH; }
    public int getCurrentFrameHeight() { return FRAME_HEIGHT; }
    public int getCurrentFrameRotation() { return 0; }
    public int[] getCurrentFramePixels() { return framePixels; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public void stop() { running = false; }

    /** A game loads when a core is set and its ROM file is there. */
    public boolean loadGame(String path) {
        if (corePath == null || !new File(path).isFile()) return false;
        gamePath = path;
        score = 0;
        reportedScore = 0;
        return true;
    }

    public void unloadGame() {
        gamePath = null;
        running = false;
    }

    public void setHardwareKeyMap(int[] masks, int[] players, int[] types, int[] buttons, int[] analogCodes) {
        hardwareKeyMap = new int[][] {masks, players, types, buttons, analogCodes};
    }

    public synchronized void setKeyState(int port, int buttons) {
        // A button newly pressed scores; a held one does not score again.
        score += 100 * Integer.bitCount(buttons & ~keyStates[port]);
        keyStates[port] = buttons;
    }

    public void setAnalogLeftInputs(int port, float x, float y) {
        analogInputs[port][0] = x;
        analogInputs[port][1] = y;
    }

    public void setAnalogRightInputs(int port, float x, float y) {
        analogInputs[port][2] = x;
        analogInputs[port][3] = y;
    }

    /** Fills a plain frame of the fixed size; false when no game is loaded. */
    public boolean captureCurrentFrame(int timeoutMs) {
        if (gamePath == null) return false;
        int[] pixels = new int[FRAME_WIDTH * FRAME_HEIGHT];
        Arrays.fill(pixels, 0xFF000000 | (int) (frames * 2654435761L) & 0xFFFFFF);
        framePixels = pixels;
        return true;
    }

    /** Steps frames until stop(), holding while paused. */
    public void run() {
        if (gamePath == null) return;
        running = true;
        long start = System.nanoTime(), windowStart = start, windowFrames = 0, stepped = 0;
        while (running) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            if (!paused) {
                frames++;
                stepped++;
                windowFrames++;
                if (score > reportedScore && highScoreListener != null) {
                    reportedScore = score;
                    highScoreListener.onHighScoreChanged(score);
                }
            }
            if (now - windowStart >= 1_000_000_000L) {
                fps = windowFrames * 1e9f / (now - windowStart);
                windowStart = now;
                windowFrames = 0;
            }
            totalFps = stepped * 1e9f / (now - start);
        }
    }
}
