/*
 * Runs EmulatorActivity end to end with ShadowInjectedInput shadows: writes input JSON under
 * external files, connects pads, starts game 1, sends key and motion events, and checks the
 * emulator's key and analog state, toasts, logs and the quit dialog. Config files are written
 * before start() or before the device-added call that reloads them. setUp prepares the core and
 * ROM; tearDown destroys whatever activity the last start() built.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ralvelia.raui.ui.activity.EmulatorActivity;

import app.input.GamepadInputController;
import dialog.ArcadeDialog;
import selection.SelectionLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInjectedInput.class)
public class InputTest {
    /**
     * The per-pad folder, named the way InputCompat.formatNameWithIds names a device, for the pad
     * tests connect as "Arcade Pad".
     */
    static final String PAD_DIR = "input/Arcade_Pad_1234_0001/";
    ActivityController<EmulatorActivity> controller;
    EmulatorActivity activity;

    @Before
    public void setUp() throws Exception {
        Games.cores("genesis_plus_gx_libretro_android.so");
        Games.rom("genesis/space_patrol.md");
    }

    @After
    public void tearDown() {
        // A test can fail before start(), leaving no controller to destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    File config(String path, String json) throws Exception {
        return Games.write(new File(Games.externalFiles(), path), json);
    }

    void start() {
        controller = Robolectric.buildActivity(EmulatorActivity.class, Games.launch(1)).setup();
        activity = controller.get();
    }

    void key(int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    void press(int code) {
        key(KeyEvent.ACTION_DOWN, code);
        key(KeyEvent.ACTION_UP, code);
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ArcadeDialog dialog() {
        return (ArcadeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuKeysComeFromTheFileAndOpenTheQuitPrompt() throws Exception {
        // The list wins over the single menu_key 99, so code 100 opens the quit prompt and pauses
        // the emulator.
        config("input/global.json", "{\"menu_keys\": [100, 4], \"menu_key\": 99}");
        start();
        assertEquals(List.of(100, 4), List.copyOf(activity.inputRouter.modeButtonCodes));
        key(KeyEvent.ACTION_DOWN, 100);
        assertTrue(dialog().isShowing());
        assertEquals("Quit the game?", dialog().title.getText().toString());
        assertTrue(activity.emulator.paused);
        // The first activity is destroyed so the second start() reads the rewritten file afresh.
        controller.pause().stop().destroy();

        config("input/global.json", "{broken");
        start();
        // Unparsable JSON falls back to KEYCODE_BUTTON_MODE alone.
        assertEquals(List.of(KeyEvent.KEYCODE_BUTTON_MODE), List.copyOf(activity.inputRouter.modeButtonCodes));
    }

    @Test
    public void legacyFoldersMoveIntoEachPadsFolderOnlyWhenCopied() throws Exception {
        // With no pad connected the legacy folders stay put; after a pad connects they are copied
        // into its folder, emulators is removed and games is archived as games.migrated.
        config("input/emulators/GenesisPlusGX.json", "{}");
        config("input/games/1.json", "{}");
        start();
        assertTrue(new File(Games.externalFiles(), "input/emulators").isDirectory());
        controller.pause().stop().destroy();

        Games.connectPad(5, "Arcade Pad");
        start();
        assertTrue(new File(Games.externalFiles(), PAD_DIR + "emulators/GenesisPlusGX.json").isFile());
        assertTrue(new File(Games.externalFiles(), PAD_DIR + "games/1.json").isFile());
        assertFalse(new File(Games.externalFiles(), "input/emulators").exists());
        assertTrue(new File(Games.externalFiles(), "input/games.migrated/1.json").isFile());
    }

    @Test
    public void keyLayersStackGameOverEmulatorOverPadOverGlobal() throws Exception {
        Games.connectPad(5, "Arcade Pad");
        // Layers: global binds X and R1, pad global overrides X and adds Y, the emulator layer
        // overrides Y and adds L1, and the game layer blocks L1, leaves L2 with an empty button
        // and binds B to raw mask 2 on port 2.
        config("input/global.json", "{\"BUTTON_X\": \"1:A\", \"BUTTON_R1\": \"1:R\"}");
        config(PAD_DIR + "global.json", "{\"BUTTON_X\": \"0:START\", \"BUTTON_Y\": \"0:B\"}");
        config(PAD_DIR + "emulators/GenesisPlusGX.json", "{\"BUTTON_Y\": \"1:LEFT_ANALOG_UP\", \"BUTTON_L1\": \"0:L\"}");
        config(PAD_DIR + "games/1.json", "{\"BUTTON_L1\": \"\", \"BUTTON_L2\": \"0:\", \"BUTTON_B\": \"2:2\"}");
        ShadowLog.clear();
        start();
        Emulator emulator = activity.emulator;

        press(KeyEvent.KEYCODE_BUTTON_X);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X);
        // START (0x08) from the pad-global layer beats the global "1:A", and the earlier full
        // press left nothing held.
        assertEquals(0x08, emulator.keyStates[0]);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_X);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y);
        // Y goes to port 1's left stick up at -1, and port 1 also shows bit 0x10.
        assertEquals(-1f, emulator.analogInputs[1][1], 0f);
        assertEquals(0x10, emulator.keyStates[1]);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
        // R1 comes through from the lowest layer since nothing above binds it.
        assertEquals(0x10 | 0x800, emulator.keyStates[1]);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B);
        assertEquals(0x02, emulator.keyStates[2]);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2);
        // X's release cleared port 0, and the blocked L1 and the empty L2 add nothing.
        assertEquals(0, emulator.keyStates[0]);
        assertTrue(ShadowLog.getLogsForTag("EmulatorActivity").stream().anyMatch(
                log -> log.msg.contains("(99) → port0:START [DEVICE_GLOBAL]")));
    }

    @Test
    public void hardwareKeyMapTakesTheBuiltInLayoutAndThePadsBindings() throws Exception {
        Games.connectPad(5, "Arcade Pad");
        config(PAD_DIR + "games/1.json", "{\"BUTTON_SELECT\": \"\", \"BUTTON_A\": \"0:RIGHT_ANALOG_DOWN\"}");
        start();
        int[][] map = activity.emulator.hardwareKeyMap;
        // 2 players x 10 keys, less SELECT blocked for each.
        assertEquals(18, map[0].length);
        // Each column is one key entry read across the five rows; with 9 entries per player,
        // column 9 is the second player's first.
        assertArrayEquals(new int[] {16384, 0, 5, 0, 6}, new int[] {map[0][0], map[1][0], map[2][0], map[3][0], map[4][0]});
        assertArrayEquals(new int[] {512, 0, 1, 0x100, 0}, new int[] {map[0][1], map[1][1], map[2][1], map[3][1], map[4][1]});
        assertEquals(16384 << 16, map[0][9]);
        assertEquals(1, map[1][9]);
        assertTrue(activity.emulator.hardwareInputOpen);
    }

    @Test
    public void keysAndSticksReachTheEmulator() throws Exception {
        Games.connectPad(5, "Arcade Pad");
        start();
        Emulator emulator = activity.emulator;
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(0x01, emulator.keyStates[0]);
        // A repeat of B (repeat count 1) leaves the state at A's 0x01, so repeats are ignored.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B), 0, 1));
        assertEquals(0x01, emulator.keyStates[0]);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0x40, emulator.keyStates[0]);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Left and right held together leave 0, so opposite directions cancel.
        assertEquals(0, emulator.keyStates[0]);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);

        // Stick x 0.2 and z 0.7 pass through as analog values, while hat y 1 sets bit 0x20.
        motion(5, 0.2f, 1f, 0.7f);
        assertEquals(0x20, emulator.keyStates[0]);
        assertEquals(0.2f, emulator.analogInputs[0][0], 0f);
        assertEquals(0.7f, emulator.analogInputs[0][2], 0f);
        motion(5, -0.9f, 0f, 0f);
        // A -0.9 stick deflection sets left's 0x40, the same bit as DPAD_LEFT, and the released
        // hat clears 0x20.
        assertEquals(0x40, emulator.keyStates[0]);
    }

    /** A stick event from the pad: left stick x, hat y, right stick x (on Z). */
    void motion(int deviceId, float x, float hatY, float z) {
        // One pointer, an ACTION_MOVE from a joystick source, carrying the three axes set below.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
        coords[0].setAxisValue(MotionEvent.AXIS_Z, z);
        long now = SystemClock.uptimeMillis();
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
                properties, coords, 0, 0, 1f, 1f, deviceId, 0, InputDevice.SOURCE_JOYSTICK, 0));
    }

    @Test
    public void padsComingAndGoingTakeAndFreePortsAndReloadTheirKeys() throws Exception {
        start();
        GamepadInputController router = activity.inputRouter;
        // With no pad, the C bindings stay unloaded.
        assertNull(router.playerBindingsC);
        Games.connectPad(5, "Arcade Pad");
        config(PAD_DIR + "global.json", "{\"BUTTON_X\": \"0:START\"}");
        // The pad's global file is written after start(), so the device-added call must load it
        // for X to map to 0x08.
        router.onInputDeviceAdded(5);
        assertEquals("Arcade Pad connected (P1)", ShadowToast.getTextOfLatestToast());
        assertEquals(0x08, router.lookupBinding(KeyEvent.KEYCODE_BUTTON_X).buttonMask);
        Games.connectPad(6, "Second Pad");
        router.onInputDeviceAdded(6);
        assertEquals("Second Pad connected (P2)", ShadowToast.getTextOfLatestToast());
        router.onInputDeviceRemoved(5);
        assertEquals("Arcade Pad disconnected", ShadowToast.getTextOfLatestToast());
        // After pad 5 leaves, the test expects device 7 to get port 0.
        assertEquals(List.of(0), router.devicePlayers.playersFor(7));
    }

    @Test
    public void quitPromptAsksWithNoFirstAndAnswersToThePad() throws Exception {
        start();
        Games.surface(activity);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START);
        // START held 4 seconds and released opens no prompt; held 5 seconds it does, so the hold
        // needed lies between those.
        idle(4000);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START);
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START);
        idle(5000);
        ArcadeDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(activity.emulator.paused);
        assertTrue(dialog.noButton.isFocused());
        assertEquals(View.VISIBLE, dialog.noSelector.getVisibility());
        List<Integer> sounds = new ArrayList<>();
        // Replaces the shared logger so every sound effect it plays is recorded in sounds.
        SelectionLogger.instance = new SelectionLogger(new ContextWrapper(activity) {
            @Override public Object getSystemService(String name) {
                return new AudioManager(activity) {
                    @Override public void playSoundEffect(int effect) {
                        sounds.add(effect);
                    }
                };
            }
        });
        dialog.yesButton.requestFocus();
        assertEquals(View.VISIBLE, dialog.yesSelector.getVisibility());
        assertEquals(View.GONE, dialog.noSelector.getVisibility());
        dialog.noButton.requestFocus();
        // Moving focus to Yes and back to No plays one navigation sound each.
        assertEquals(List.of(AudioManager.FX_FOCUS_NAVIGATION_DOWN, AudioManager.FX_FOCUS_NAVIGATION_DOWN), sounds);

        // B leaves the prompt open; A on No closes it, resumes the emulator and plays a click
        // without finishing the activity.
        pad(dialog, KeyEvent.KEYCODE_BUTTON_B);
        assertTrue(dialog.isShowing());
        pad(dialog, KeyEvent.KEYCODE_BUTTON_A);
        assertFalse(dialog.isShowing());
        assertFalse(activity.emulator.paused);
        assertFalse(activity.isFinishing());
        assertEquals(AudioManager.FX_KEY_CLICK, (int) sounds.get(2));

        activity.inputRouter.resultHandler.showQuitConfirm();
        dialog = dialog();
        // START pressed on the prompt dismisses it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START));
        assertFalse(dialog.isShowing());

        activity.inputRouter.resultHandler.showQuitConfirm();
        dialog = dialog();
        idle(100);
        // DPAD_UP sent from the activity moves focus to Yes, and A on Yes finishes the activity.
        Launch.send(activity, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(dialog.yesButton.isFocused());
        pad(dialog, KeyEvent.KEYCODE_BUTTON_A);
        assertTrue(activity.isFinishing());
    }

    /** A pad button pressed on the dialog; the keys it re-sends arrive through the main thread. */
    static void pad(ArcadeDialog dialog, int code) throws InterruptedException {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Ten rounds of 30 ms real sleep and 10 ms looper idle let events posted from another
        // thread be handled before the caller asserts.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(10);
        }
    }
}
