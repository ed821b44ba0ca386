/*
 * Test fixtures that set up an emulator environment on the Robolectric file system: temporary core
 * folders wired in as the app's native library directory, ROM files under a fixed storage root,
 * launch intents and fake surface callbacks. Tests call cores and rom before starting an activity,
 * since the activity picks up its core and game paths during setup.
 */
package com.ralvelia.raui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/** Core files, ROMs and surfaces for the tests, made as a user would put them in place. */
final class Games {
    static final String ROMS = "/storage/emulated/0/roms/";

    /** A fresh native library folder holding the named core files. */
    static File cores(String... libraries) throws IOException {
        // A new temporary folder per call, so cores from earlier calls are no longer seen; with no
        // arguments no core is found.
        File dir = Files.createTempDirectory("cores").toFile();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = dir.getPath();
        for (String library : libraries) write(new File(dir, library), "core");
        return dir;
    }

    /** Connects a gamepad, vendor 0x1234 and product 1, as the input system would see it. */
    static void connectPad(int id, String name) {
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed(name);
        // The shadow factory sets only the name, so id and sources are written into the device's
        // private fields by reflection.
        ReflectionHelpers.setField(pad, "mId", id);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        shadowOf(pad).setVendorId(0x1234);
        shadowOf(pad).setProductId(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
    }

    static File write(File file, String text) throws IOException {
        // Parent folders are created first; an existing file is overwritten, and the file is
        // returned so calls can be nested.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    static File rom(String path) throws IOException {
        return write(new File(ROMS + path), "rom");
    }

    static void deleteRom(String path) {
        // The result is ignored, so deleting a missing ROM raises no error.
        new File(ROMS + path).delete();
    }

    static Intent launch(int gameId) {
        return new Intent().putExtra("game_id", gameId).putExtra("game_mode", 0)
                .putExtra("user_id", 7).putExtra("login_token", "abc");
    }

    static File externalFiles() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    /** Creates the activity's surface, if it has one, as the window system would. */
    static void surface(Activity activity) {
        SurfaceView surfaceView = find(activity.getWindow().getDecorView());
        if (surfaceView == null) return;
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            // For each callback, created comes before changed, as the window system orders them,
            // with a 640x480 RGB_565 surface.
            callback.surfaceCreated(surfaceView.getHolder());
            callback.surfaceChanged(surfaceView.getHolder(), PixelFormat.RGB_565, 640, 480);
        }
    }

    static void destroySurface(Activity activity) {
        // Unlike surface, there is no null check, so the activity must have a SurfaceView.
        SurfaceView surfaceView = find(activity.getWindow().getDecorView());
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surfaceView.getHolder());
        }
    }

    static SurfaceView find(View view) {
        // Depth-first search in child order; the first SurfaceView found is returned, or null when
        // there is none.
        if (view instanceof SurfaceView) return (SurfaceView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
