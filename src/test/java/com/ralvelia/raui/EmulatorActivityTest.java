/*
 * Robolectric tests of EmulatorActivity. A launch with the game's core and ROM present sets up the
 * emulator, starts rendering once a surface exists and clears it on destroy, while each bad launch
 * shows its toast and closes.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralvelia.raui.ui.activity.EmulatorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmulatorActivityTest {
    static final String GENESIS = "genesis_plus_gx_libretro_android.so";
    ActivityController<EmulatorActivity> controller;

    @After
    public void tearDown() {
        // Destroys any activity a failed or unfinished test left alive.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void playsTheGameWithItsCoreOptionsAndStopsWithTheSurface() throws Exception {
        File cores = Games.cores(GENESIS);
        Games.rom("genesis/space_patrol.md");
        File options = new File(Games.externalFiles(), "core_options");
        Games.write(new File(options, "genesis_plus_gx_libretro_android.opt"), "# core\nregion = eu\naudio=on\n");
        Games.write(new File(options, "space_patrol.opt"), "region=us\n");

        controller = Robolectric.buildActivity(EmulatorActivity.class, Games.launch(1)).setup();
        EmulatorActivity activity = controller.get();
        Emulator emulator = activity.emulator;
        assertEquals(new File(cores, GENESIS).getPath(), emulator.corePath);
        // The core-wide file sets region=eu and audio=on, and the file named after the ROM
        // overrides region to us; the # line is skipped and spaces around = are trimmed.
        assertEquals(Map.of("region", "us", "audio", "on"), emulator.coreOptions);
        assertEquals(Games.ROMS + "genesis/space_patrol.md", emulator.gamePath);
        assertEquals(1, emulator.scaleMode);
        // No render thread exists until a surface is created.
        assertNull(activity.renderThread);

        Games.surface(activity);
        Thread thread = activity.renderThread;
        assertTrue(thread.isAlive());
        // Real time, since the emulator runs on its own thread rather than on the looper.
        Thread.sleep(100);
        assertTrue(emulator.running);
        // One second of looper time lets the FPS label appear with its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.fpsView.getVisibility());
        assertTrue(activity.fpsView.getText().toString().startsWith("FPS: "));

        controller.pause();
        assertTrue(emulator.paused);
        controller.resume();
        assertFalse(emulator.paused);

        Games.destroySurface(activity);
        // The render thread is already dead and cleared when the destroy callbacks return.
        assertFalse(thread.isAlive());
        assertNull(activity.renderThread);
        controller.pause().stop().destroy();
        assertNull(emulator.gamePath);
        assertNull(emulator.corePath);
    }

    @Test
    public void eachErrorShowsItsMessageAndCloses() throws Exception {
        Games.cores();
        Games.deleteRom("arcade/dragon_fist.zip");
        // Causes in launch order: no game_id extra, an id outside the catalog, no cores installed,
        // and a core present with the ROM deleted; the last has no toast checked.
        String[] expected = {"Invalid game id", "Game 99 is not in the catalog",
                "The emulator core cannot be loaded", null};
        Intent[] launches = {new Intent(), Games.launch(99), Games.launch(2), Games.launch(2)};
        for (int i = 0; i < launches.length; i++) {
            if (i == 3) Games.cores("fbneo_libretro_android.so");
            controller = Robolectric.buildActivity(EmulatorActivity.class, launches[i]).setup();
            assertTrue(controller.get().isFinishing());
            if (expected[i] != null) assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            // Destroys each activity before the controller is replaced.
            controller.destroy();
        }
        // The ROM did not load: closed, with nothing set up for input.
        assertNull(controller.get().getGameViewModel());
    }
}
