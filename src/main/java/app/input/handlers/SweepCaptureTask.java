/*
 * Runs one step of a sweep over games in GameSweepCaptureActivity, chosen by mode. Mode 0 starts
 * the next game and any mode above 1 runs the emulator. Mode 1 captures the current frame and
 * saves it as a PNG named after the entry index in the screenshot folder. It then writes the
 * emulator's input descriptor JSON to a file with the same index under
 * game_sweep_capture/libretro_input_descriptors. Finally it passes a Saved or Capture failed
 * status to failGame.
 */
package app.input.handlers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import app.catalog.CoreEntry;
import com.ralvelia.raui.ui.activity.GameSweepCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class SweepCaptureTask implements Runnable {
    public final int mode;

    public final GameSweepCaptureActivity activity;

    public SweepCaptureTask(GameSweepCaptureActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        GameSweepCaptureActivity activity = this.activity;
        switch(this.mode) {
            case 0: {
                GameSweepCaptureActivity.startNextGame(activity);
                return;
            }
            case 1: {
                CoreEntry entry = activity.currentGame;
                // Without a current game or an emulator this mode does nothing.
                if(entry != null && activity.emulator != null) {
                    activity.showStatus(entry, "Capturing");
                    // Frame size, rotation and pixels are read only when this capture reports
                    // success.
                    boolean captured = activity.emulator.captureCurrentFrame(1500);
                    String title = entry.title;
                    int index = entry.index;
                    boolean saved = false;
                    if(captured) {
                        int width = activity.emulator.getCurrentFrameWidth();
                        int height = activity.emulator.getCurrentFrameHeight();
                        int rotation = activity.emulator.getCurrentFrameRotation();
                        int[] currentFramePixels = activity.emulator.getCurrentFramePixels();
                        // The buffer must hold at least width*height pixels, for example 76800
                        // ints for 320x240; otherwise no PNG is written and saved stays false.
                        if(width > 0 && height > 0 && currentFramePixels != null && currentFramePixels.length >= width * height) {
                            Bitmap bitmap = Bitmap.createBitmap(currentFramePixels, width, height, Bitmap.Config.ARGB_8888);
                            // Rotation is given in quarter turns
                            if(rotation != 0) {
                                Matrix matrix = new Matrix();
                                // A negative angle turns counter-clockwise: rotation 1 gives -90
                                // degrees and 3 gives -270, and createBitmap with the matrix
                                // returns the rotated copy.
                                matrix.postRotate(-((float)rotation) * 90.0f);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                            File screenshotDir = activity.getScreenshotDir();
                            // FileOutputStream truncates, so a later capture for the same index
                            // replaces the file.
                            File screenshotFile = new File(screenshotDir, index + ".png");
                            try {
                                try(FileOutputStream stream = new FileOutputStream(screenshotFile)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                }
                                // Set only after the stream has closed without an exception.
                                saved = true;
                            }
                            catch(IOException e) {
                                // A write failure is logged and reported as Capture failed instead
                                // of stopping the step.
                                Log.e("GameSweepCapture", "Failed to save screenshot for " + title, e);
                            }
                        }
                    }
                    // Descriptors are exported even when the screenshot failed, and a null or
                    // empty result is written as an empty JSON array.
                    String descriptorsJson = activity.emulator.getInputDescriptorsJson();
                    if(descriptorsJson == null || descriptorsJson.isEmpty()) {
                        descriptorsJson = "[]";
                    }
                    // getExternalFilesDir returns null when external storage is unavailable, so
                    // app-internal storage is used instead.
                    File baseDir = activity.getExternalFilesDir(null);
                    if(baseDir == null) {
                        baseDir = activity.getFilesDir();
                    }
                    File captureDir = new File(baseDir, "game_sweep_capture");
                    File descriptorDir = new File(captureDir, "libretro_input_descriptors");
                    if(!descriptorDir.exists()) {
                        // mkdirs also creates the parent game_sweep_capture folder if it is
                        // absent.
                        descriptorDir.mkdirs();
                    }
                    File descriptorFile = new File(descriptorDir, index + ".json");
                    // false means the file is overwritten rather than appended to.
                    try(Writer writer = new FileWriter(descriptorFile, false)) {
                        writer.write(descriptorsJson);
                    }
                    catch(IOException e) {
                        Log.e("GameSweepCapture", "Failed to export descriptors for " + title, e);
                    }
                    // failGame receives the status text for both outcomes, Saved or Capture
                    // failed.
                    activity.failGame((saved ? "Saved" : "Capture failed"));
                    return;
                }
                return;
            }
            default: {
                activity.emulator.run();
            }
        }
    }
}
