/*
 * Robolectric tests for the batch activities: the game test that writes one status CSV row per
 * game, the benchmark that writes detail and summary CSVs, and the sweep that saves screenshots
 * and input descriptors. Each test starts its activity, fakes a surface, advances the main
 * looper's clock so timed steps run, then reads the files written.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.ralvelia.raui.ui.activity.BenchmarkActivity;
import com.ralvelia.raui.ui.activity.GameSweepCaptureActivity;
import com.ralvelia.raui.ui.activity.GameTestActivity;

import app.catalog.CoreEntry;
import app.catalog.EmulatorCore;
import app.input.handlers.StopBenchmarkTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The catalog, in core-name order: 2 FBNeo, 4 FCEUMM, 1 GenesisPlusGX, 3 SNES9X2005. Here game 1
 * loads, game 2 has its core but no ROM, games 3 and 4 have no core.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchToolsTest {
    static final File RESULTS = new File("/sdcard/game_test_result.csv");
    static final String HEADER = "game_id,game_name,platform,rom_path,core_ok,rom_ok,status";

    @Before
    public void setUp() throws Exception {
        // Only these two cores exist, so games 3 and 4 end as NO_CORE; deleting the Dragon Fist
        // ROM makes game 2 NO_ROM.
        Games.cores("genesis_plus_gx_libretro_android.so", "fbneo_libretro_android.so");
        Games.rom("genesis/space_patrol.md");
        Games.deleteRom("arcade/dragon_fist.zip");
        // Without this, rows from an earlier test would stay in the file and break the exact-list
        // checks.
        RESULTS.delete();
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs tasks that fall due, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Games.surface(activity);
        // Gives tasks posted during setup and surface creation 400 ms of looper time to run.
        idle(400);
        return activity;
    }

    static String row(int id, String title, String core, String path, String status) {
        // For example NO_ROM gives core Y, rom N; NO_CORE gives N, N; OK, TIMEOUT and ERROR give
        // Y, Y.
        boolean coreOk = !status.equals("NO_CORE"), romOk = coreOk && !status.equals("NO_ROM");
        return id + ",\"" + title + "\"," + core + ",\"" + path + "\"," + (coreOk ? "Y" : "N") + ","
                + (romOk ? "Y" : "N") + "," + status;
    }

    @Test
    public void gameTestWritesARowPerGame() throws Exception {
        GameTestActivity activity = start(GameTestActivity.class);
        idle(100);
        assertEquals("Space Patrol", activity.currentGame.title);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        idle(3000);
        // Rows follow the catalog's core-name order, not game id order, and the A press leaves
        // Space Patrol as OK.
        assertEquals(List.of(HEADER,
                row(2, "Dragon Fist", "FBNeo", "arcade/dragon_fist.zip", "NO_ROM"),
                row(4, "Pixel Quest", "FCEUMM", "nes/pixel_quest.nes", "NO_CORE"),
                row(1, "Space Patrol", "GenesisPlusGX", "genesis/space_patrol.md", "OK"),
                row(3, "Kart Rally", "SNES9X2005", "snes/kart_rally.sfc", "NO_CORE")), lines(RESULTS));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameTestRulesTimeoutErrorStopAndSkip() throws Exception {
        GameTestActivity activity = start(GameTestActivity.class);
        idle(100);
        // A full minute with no input makes the loaded game end as TIMEOUT.
        idle(60000);
        assertTrue(lines(RESULTS).contains(row(1, "Space Patrol", "GenesisPlusGX", "genesis/space_patrol.md", "TIMEOUT")));

        Games.cores("genesis_plus_gx_libretro_android.so", "fbneo_libretro_android.so");
        activity = start(GameTestActivity.class);
        idle(100);
        // B ends the running game as ERROR; rows from earlier stages stay in the file, so the
        // check uses contains.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
        idle(100);
        assertTrue(lines(RESULTS).contains(row(1, "Space Patrol", "GenesisPlusGX", "genesis/space_patrol.md", "ERROR")));

        // A results file already holding an OK row for Space Patrol makes the next run skip it,
        // leaving no current game.
        Files.writeString(RESULTS.toPath(), HEADER + "\n" + row(1, "Space Patrol", "GenesisPlusGX", "genesis/space_patrol.md", "OK") + "\n");
        activity = start(GameTestActivity.class);
        idle(100);
        assertEquals(null, activity.currentGame);
        assertTrue(lines(RESULTS).contains(row(1, "Space Patrol", "GenesisPlusGX", "genesis/space_patrol.md", "OK")));
        Files.writeString(RESULTS.toPath(), "");
        // With only the Genesis core, Space Patrol is the one game that loads.
        Games.cores("genesis_plus_gx_libretro_android.so");
        activity = start(GameTestActivity.class);
        idle(100);
        while (!activity.emulator.running) Thread.sleep(1);
        // THUMBR stops the emulator thread before dispatch returns, as no idling runs in between,
        // and the stopped game gets no row at all.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_THUMBR));
        assertFalse(activity.emuThread.isAlive());
        idle(3000);
        assertTrue(activity.isFinishing());
        assertFalse(String.join("\n", lines(RESULTS)).contains("Space Patrol"));
    }

    @Test
    public void benchmarkWritesDetailAndSummary() throws Exception {
        BenchmarkActivity activity = start(BenchmarkActivity.class);
        // About 30 s of looper time yields 30 samples; the following 3 s let the activity finish,
        // as the final check expects.
        idle(30_200);
        idle(3000);
        List<String> detail = lines(new File("/sdcard/benchmark_detail.csv"));
        assertEquals("game_id,game_name,platform,sample,fps,total_fps,target_fps,change", detail.get(0));
        // Header plus 30 samples, the last being sample 30 of Space Patrol, the only game that
        // loads.
        assertEquals(31, detail.size());
        assertTrue(detail.get(30).startsWith("1,\"Space Patrol\",GenesisPlusGX,30,"));
        List<String> summary = lines(new File("/sdcard/benchmark_summary.csv"));
        assertEquals("game_id,game_name,platform,samples,avg_fps,min_fps,max_fps,jumps", summary.get(0));
        assertEquals(2, summary.size());
        assertTrue(summary.get(1).startsWith("1,\"Space Patrol\",GenesisPlusGX,30,"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void benchmarkSummaryFigures() {
        BenchmarkActivity activity = Robolectric.buildActivity(BenchmarkActivity.class).setup().get();
        activity.emulator = new Emulator();
        activity.index = activity.games.size();
        activity.fpsSamples.addAll(List.of(60f, 50f, 58f));
        new StopBenchmarkTask(activity, new CoreEntry(9, "Say \"Hi\"", "x", EmulatorCore.VBam), 0).run();
        // Average (60+50+58)/3 = 56.00, minimum 50 and maximum 60 with two decimals; quotes inside
        // the title are doubled in its quoted CSV field.
        assertEquals("9,\"Say \"\"Hi\"\"\",VBam,3,56.00,50.00,60.00,2\n", activity.summaryBuffer.toString());
    }

    @Test
    public void sweepCapturesEachGameThatLoads() throws Exception {
        File capture = new File(Games.externalFiles(), "game_sweep_capture");
        GameSweepCaptureActivity activity = start(GameSweepCaptureActivity.class);
        idle(10_000);
        idle(1000);
        // Game 1 loads, so it gets a non-empty screenshot and a descriptor file holding []; game 2
        // has a core but no ROM and gets neither.
        assertTrue(new File(capture, "screenshots/1.png").length() > 0);
        assertEquals(List.of("[]"), lines(new File(capture, "libretro_input_descriptors/1.json")));
        assertFalse(new File(capture, "screenshots/2.png").exists());
        assertFalse(new File(capture, "libretro_input_descriptors/2.json").exists());
        assertTrue(activity.isFinishing());
    }
}
