/*
 * Calls InputCompat's static helpers directly, with no activity: focus-direction geometry, scroll
 * extent, offset and range, key config JSON parsing, describing, merging and logging, option
 * lines, device names, menu keys, hardware layouts, native library extraction guarded by a CRC
 * side file, legacy folder migration, widget setters, and fragment animator choice. The helpers
 * child, parse and action build fixtures and turn parsed bindings into "port/type/mask/analog"
 * strings so expectations stay short.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.AnimatedFragment;
import androidx.fragment.app.FragmentAnimationInfo;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.AnimRes;
import app.config.InputCompat;
import app.input.KeyAction;
import app.input.KeyCombo;
import app.recycler.ItemLayoutParams;
import app.recycler.LayoutManagerHelper;
import app.recycler.OrientationHelper;
import app.recycler.ScrollHelper;
import callback.CallbackHolder;
import config.ConfigMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.view.View.FOCUS_DOWN;
import static android.view.View.FOCUS_LEFT;
import static android.view.View.FOCUS_RIGHT;
import static android.view.View.FOCUS_UP;

@RunWith(RobolectricTestRunner.class)
public class InputCompatTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void focusGeometry() {
        // Every geometry case measures from this square spanning 100 to 200 on both axes.
        Rect source = new Rect(100, 100, 200, 200);
        // A candidate spanning 0..150 reaches into the source yet still counts as lying to the
        // left, and not to the right.
        assertTrue(InputCompat.isInDirection(FOCUS_LEFT, source, new Rect(0, 100, 150, 200)));
        assertFalse(InputCompat.isInDirection(FOCUS_RIGHT, source, new Rect(0, 100, 150, 200)));
        assertTrue(InputCompat.isInDirection(FOCUS_DOWN, source, new Rect(100, 250, 200, 300)));
        // A candidate starting at x 200 touches the source's right edge and counts as in the
        // upward beam; starting at 201 it doesn't, so the beam's edges are inclusive.
        assertTrue(InputCompat.isInBeam(FOCUS_UP, source, new Rect(200, 0, 250, 50)));
        assertFalse(InputCompat.isInBeam(FOCUS_UP, source, new Rect(201, 0, 250, 50)));
        Rect inBeam = new Rect(100, 80, 200, 90);
        Rect outOfBeam = new Rect(300, 0, 400, 50);
        assertTrue(InputCompat.isBetterCandidate(FOCUS_UP, source, inBeam, outOfBeam));
        assertFalse(InputCompat.isBetterCandidate(FOCUS_UP, source, outOfBeam, inBeam));
        // In-beam but 90 away (source top 100 minus bottom 10) loses to an out-of-beam candidate
        // only 5 away (100 minus 95).
        assertFalse(InputCompat.isBetterCandidate(FOCUS_UP, source, new Rect(100, 0, 200, 10), new Rect(300, 85, 400, 95)));
        // Going left, an in-beam candidate 90 away (100 minus right 10) wins over one only 10 away
        // (100 minus 90) that lies out of the beam below.
        assertTrue(InputCompat.isBetterCandidate(FOCUS_LEFT, source, new Rect(0, 100, 10, 200), new Rect(0, 300, 90, 400)));
        // Candidate left 150 minus source right 200 is -50, yet the expected distance is 0.
        assertEquals(0, InputCompat.getEdgeDistance(FOCUS_RIGHT, source, new Rect(150, 0, 300, 50)));
        assertEquals(10, InputCompat.getEdgeDistance(FOCUS_UP, source, inBeam));
        // The vertical centers are 10 and 12.5 and the expected distance is 2, so the half is
        // dropped.
        assertEquals(2, InputCompat.getCenterDistance(FOCUS_LEFT, new Rect(0, 0, 10, 20), new Rect(0, 10, 10, 15)));
        // 0 and 99 are not focus directions, so every geometry helper must throw.
        for (int bad : new int[] {0, 99}) {
            assertThrows(IllegalArgumentException.class, () -> InputCompat.isInDirection(bad, source, source));
            assertThrows(IllegalArgumentException.class, () -> InputCompat.isInBeam(bad, source, source));
            assertThrows(IllegalArgumentException.class, () -> InputCompat.getEdgeDistance(bad, source, source));
            assertThrows(IllegalArgumentException.class, () -> InputCompat.getCenterDistance(bad, source, source));
        }
    }

    /**
     * Adds a child at the given adapter position with 4 px horizontal insets and 8 px margins,
     * then lays it out so its bounds are the left and right given.
     */
    static View child(Context context, RecyclerView parent, int position, int left, int right) {
        View view = new View(context);
        ItemLayoutParams params = new ItemLayoutParams(right - left, 50);
        params.position = position;
        params.insets.set(4, 0, 4, 0);
        params.setMargins(8, 0, 8, 0);
        parent.addView(view, params);
        view.layout(left, 0, right, 50);
        return view;
    }

    @Test
    public void scrollExtentOffsetAndRange() {
        RecyclerView parent = new RecyclerView(context);
        // With width 300, padding 10 and 16 leave a total space of 300 - 10 - 16 = 274.
        parent.setPadding(10, 0, 16, 0);
        View first = child(context, parent, 3, 20, 100);
        View last = child(context, parent, 7, 200, 290);
        LayoutManagerHelper layout = new LayoutManagerHelper(parent, 300, 50);
        OrientationHelper helper = new OrientationHelper(layout, 0);
        assertEquals(274, helper.getTotalSpace());
        // Decorated start is left 20 minus inset 4 minus margin 8 = 8; the end is 290 + 4 + 8 =
        // 302.
        assertEquals(8, helper.getDecoratedStart(first));
        assertEquals(302, helper.getDecoratedEnd(last));
        ScrollHelper items = new ScrollHelper(20);
        // The children span 302 - 8 = 294 px, but the pixel extent expected is 274, the total
        // space.
        assertEquals(274, InputCompat.computeScrollExtent(items, helper, first, last, layout, true));
        // Item extent counts positions 3 through 7 inclusive: 7 - 3 + 1 = 5.
        assertEquals(5, InputCompat.computeScrollExtent(items, helper, first, last, layout, false));
        // The expected numbers work out as 294 / 5 = 58.8 px per item, times 3 items before is
        // 176.4, plus padding start 10 minus decorated start 8 gives 178.
        assertEquals(178, InputCompat.computeScrollOffset(items, helper, first, last, layout, true, false));
        assertEquals(3, InputCompat.computeScrollOffset(items, helper, first, last, layout, false, false));
        // Counted from the end, the offset is 20 items - last position 7 - 1 = 12.
        assertEquals(12, InputCompat.computeScrollOffset(items, helper, first, last, layout, false, true));
        // The pixel range expected is 294 / 5 * 20 = 1176.
        assertEquals(1176, InputCompat.computeScrollRange(items, helper, first, last, layout, true));
        assertEquals(20, InputCompat.computeScrollRange(items, helper, first, last, layout, false));
        // With no items, extent and range are 0, and a null first child gives offset 0.
        ScrollHelper none = new ScrollHelper(0);
        assertEquals(0, InputCompat.computeScrollExtent(none, helper, first, last, layout, true));
        assertEquals(0, InputCompat.computeScrollOffset(items, helper, null, last, layout, true, false));
        assertEquals(0, InputCompat.computeScrollRange(none, helper, first, last, layout, true));
    }

    /**
     * Parses a JSON string into a fresh ConfigMap, with "test" as the source name.
     */
    static ConfigMap parse(String json) throws Exception {
        ConfigMap config = new ConfigMap(16);
        InputCompat.parseKeyConfig(config, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), "test");
        return config;
    }

    static String action(ConfigMap config, int keyCode) {
        // Parsed key configs keep a SparseArray of KeyAction keyed by Android key code in data;
        // null here means the key got no binding.
        KeyAction action = ((SparseArray<KeyAction>) config.data).get(keyCode);
        return action == null ? null : action.port + "/" + action.type + "/" + action.buttonMask + "/" + action.analogCode;
    }

    @Test
    public void keyConfigsParseDescribeMergeAndLog() throws Exception {
        // The JSON mixes good entries with ones that must be dropped: a "_" key, an unknown name,
        // a value without port, a non-numeric port, an unknown button, a negative number and a
        // value with two colons.
        ConfigMap config = parse("{\"BUTTON_A\": \"1:b\", \"_note\": \"0:A\", \"NOPE\": \"0:A\", \"BUTTON_X\": \"A\","
                + " \"BUTTON_Y\": \"x:A\", \"DPAD_UP\": \" \", \"BUTTON_L1\": \"2:ANALOG_RIGHT_LEFT\","
                + " \"BUTTON_R1\": \"0:WHAT\", \"21\": \"0:64\", \"BUTTON_L2\": \"3:-2\", \"BUTTON_R2\": \"0:1:2\"}");
        // BUTTON_A is code 96; "1:b" gives port 1, type 1 and mask 0x100, so lower-case button
        // names are accepted.
        assertEquals("1/1/256/0", action(config, 96));
        // A blank value on DPAD_UP (code 19) is kept as type -1, a blocked key, not dropped.
        assertEquals("0/-1/0/0", action(config, 19));
        // An analog name gives type 5 with analog code 7 and no button mask.
        assertEquals("2/5/0/7", action(config, 102));
        // A numeric key "21" and a numeric value 64 are used as key code and mask as they stand.
        assertEquals("0/1/64/0", action(config, 21));
        // X, Y, R1, L2 and R2 (codes 99, 100, 103, 104, 105) carry the bad values, so only four
        // entries remain.
        for (int skipped : new int[] {99, 100, 103, 104, 105}) assertNull(action(config, skipped));
        assertEquals(4, ((SparseArray<?>) config.data).size());
        // A top-level array is an error and throws, while the file loaders below turn such
        // failures into empty configs.
        assertThrows(JSONException.class, () -> parse("[1]"));

        // Type -1 reads as blocked, a known mask as its button name, an unknown mask as hex, a
        // known analog code as its name and an unknown one as a decimal number.
        assertEquals("(blocked)", InputCompat.describeBinding(new KeyAction(0, -1, 0, 0)));
        assertEquals("B", InputCompat.describeBinding(new KeyAction(0, 1, 0x100, 0)));
        assertEquals("0x10000", InputCompat.describeBinding(new KeyAction(0, 1, 0x10000, 0)));
        assertEquals("RIGHT_ANALOG_LEFT", InputCompat.describeBinding(new KeyAction(0, 5, 0, 7)));
        assertEquals("12", InputCompat.describeBinding(new KeyAction(0, 5, 0, 12)));

        ConfigMap lower = parse("{\"BUTTON_A\": \"0:A\", \"BUTTON_X\": \"0:X\"}");
        ConfigMap upper = parse("{\"BUTTON_A\": \"\"}");
        SparseArray<String> lines = new SparseArray<>();
        // Layers are described lowest first, so the upper layer overwrites BUTTON_A's line and tag
        // while BUTTON_X keeps LOW; the null layer changes neither line.
        InputCompat.describeBindings(lines, lower, "LOW");
        InputCompat.describeBindings(lines, upper, "UP");
        InputCompat.describeBindings(lines, null, "NONE");
        assertEquals("BUTTON_A(96) → port0:(blocked) [UP]", lines.get(96));
        assertEquals("BUTTON_X(99) → port0:X [LOW]", lines.get(99));
        // Merging copies the upper layer's entries over the lower one: A becomes blocked and X
        // keeps mask 2.
        InputCompat.mergeBindings(lower, upper);
        assertEquals("0/-1/0/0", action(lower, 96));
        assertEquals("0/1/2/0", action(lower, 99));

        ShadowLog.clear();
        // A null config logs one "(empty / not loaded)" line; a code with no key name prints as
        // KEYCODE_200, and both go to the "EmulatorActivity" tag.
        InputCompat.logKeyBindings("T", null);
        InputCompat.logKeyBindings("T", parse("{\"200\": \"1:R3\"}"));
        assertEquals("[T] (empty / not loaded)", ShadowLog.getLogsForTag("EmulatorActivity").get(0).msg);
        assertEquals("[T] KEYCODE_200(200) → port1:R3", ShadowLog.getLogsForTag("EmulatorActivity").get(1).msg);

        // A missing file, a missing asset and malformed JSON all yield empty configs instead of
        // throwing.
        File missing = new File(context.getFilesDir(), "none.json");
        assertTrue(InputCompat.loadKeyConfigFile(missing).isEmpty());
        assertTrue(InputCompat.loadKeyConfigAsset(context.getAssets(), "input/none.json").isEmpty());
        assertTrue(InputCompat.loadKeyConfigFile(Games.write(new File(context.getFilesDir(), "bad.json"), "{")).isEmpty());
    }

    @Test
    public void optionLinesNamesMenuKeysAndLayouts() throws Exception {
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        // Comment and blank lines, a line with an empty key and a line without '=' are skipped;
        // "k=" keeps an empty value, keys are trimmed so " a=d" replaces the earlier "b=c", and
        // the LinkedHashMap keeps first-insertion order.
        InputCompat.readOptionLines(new BufferedReader(new StringReader("# c\n\na = b=c\n=x\nnovalue\nk=\n a=d\n")), options);
        assertEquals(List.of(Map.entry("a", "d"), Map.entry("k", "")), List.copyOf(options.entrySet()));

        // Spaces become underscores and both ids print as at least four hex digits.
        assertEquals("Dual_Shock_2_0100_0010", InputCompat.formatNameWithIds("Dual Shock 2", 0x100, 0x10));
        // "!!" leaves an empty name, -1 prints as ffffffff, and 0x12345 keeps all five digits.
        assertEquals("_ffffffff_12345", InputCompat.formatNameWithIds("!!", -1, 0x12345));

        // A menu_keys list wins over menu_key even when empty, duplicates drop while order stays,
        // menu_key alone is used, and with neither the result is 110.
        assertEquals(List.of(), List.copyOf(InputCompat.parseMenuKeys("{\"menu_keys\": [], \"menu_key\": 3}")));
        assertEquals(List.of(3, 4), List.copyOf(InputCompat.parseMenuKeys("{\"menu_keys\": [3, 3, 4]}")));
        assertEquals(List.of(4), List.copyOf(InputCompat.parseMenuKeys("{\"menu_key\": 4}")));
        assertEquals(List.of(110), List.copyOf(InputCompat.parseMenuKeys("{}")));

        // Five entries: a good one, an unparsable mask "zz", a key list with one unknown name, a
        // single unknown key, and a list of only unknown names; only the first and third survive,
        // the third without "nope".
        ConfigMap layout = InputCompat.parseHardwareLayout(new ByteArrayInputStream(("[{\"mask\": \"0x41\", \"player\": 0, \"key\": \"BUTTON_A\"},"
                + "{\"mask\": \"zz\", \"player\": 0, \"key\": \"A\"}, {\"mask\": \"3\", \"player\": 1, \"keys\": [\"L1\", \"nope\", \"R1\"]},"
                + "{\"mask\": \"1\", \"player\": 0, \"key\": \"nope\"}, {\"mask\": \"1\", \"player\": 0, \"keys\": [\"nope\"]}]")
                .getBytes(StandardCharsets.UTF_8)), "test");
        List<KeyCombo> combos = (List<KeyCombo>) layout.data;
        assertEquals(2, combos.size());
        // Mask "0x41" is read as hex, the secondary is 0 and BUTTON_A resolves to 96.
        assertArrayEquals(new int[] {0x41, 0, 96}, new int[] {combos.get(0).primary, combos.get(0).secondary, combos.get(0).extraKeys[0]});
        // Short names L1 and R1 resolve to codes 102 and 103.
        assertArrayEquals(new int[] {102, 103}, combos.get(1).extraKeys);
        // An entry without player or key throws rather than being skipped.
        assertThrows(JSONException.class, () -> InputCompat.parseHardwareLayout(
                new ByteArrayInputStream("[{\"mask\": \"1\"}]".getBytes(StandardCharsets.UTF_8)), "test"));
        // A missing layout asset yields null, unlike the empty config from a missing key config
        // asset.
        assertNull(InputCompat.loadHardwareLayoutAsset(context.getAssets(), "input/hardware_input/layout.json"));
    }

    @Test
    public void nativeLibrariesComeFromTheLibraryFolderElseTheArchive() throws Exception {
        // Builds an archive holding lib/x86_64/core.so with "engine" in it, and a context whose
        // code path, native library folder and files folder all point into the temp directory.
        File root = Files.createTempDirectory("apk").toFile();
        File apk = new File(root, "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/x86_64/core.so"));
            zip.write("engine".getBytes(StandardCharsets.UTF_8));
        }
        File files = new File(root, "files");
        files.mkdirs();
        ApplicationInfo info = new ApplicationInfo();
        info.nativeLibraryDir = new File(root, "lib").getPath();
        Context app = new ContextWrapper(context) {
            @Override public String getPackageCodePath() { return apk.getPath(); }
            @Override public ApplicationInfo getApplicationInfo() { return info; }
            @Override public File getFilesDir() { return files; }
        };
        File out = new File(files, "core.so");
        File crc = new File(files, "core.so.crc");
        // The first call copies the entry to files/core.so and records a positive CRC beside it.
        assertEquals(out.getAbsolutePath(), InputCompat.extractNativeLibrary(app, "core.so", "x86_64"));
        assertEquals("engine", Files.readString(out.toPath()));
        long stored = InputCompat.readCrcFile(crc);
        assertTrue(stored > 0);
        // The edited file survives the next call, so whether to copy again rests on the stored CRC
        // against the archive entry, not on the file's contents.
        Files.writeString(out.toPath(), "patched");
        InputCompat.extractNativeLibrary(app, "core.so", "x86_64");
        assertEquals("patched", Files.readString(out.toPath()));
        // A stored CRC that no longer matches forces a new copy, which restores the contents and
        // the CRC.
        InputCompat.writeCrcFile(crc, 1);
        InputCompat.extractNativeLibrary(app, "core.so", "x86_64");
        assertEquals("engine", Files.readString(out.toPath()));
        assertEquals(stored, InputCompat.readCrcFile(crc));
        // Unparsable contents and a missing file both read as -1.
        Files.writeString(crc.toPath(), "junk");
        assertEquals(-1, InputCompat.readCrcFile(crc));
        assertEquals(-1, InputCompat.readCrcFile(new File(root, "none.crc")));
        // No entry for arm64-v8a and nothing in the library folder throws; once core.so exists
        // there, its path is returned as it stands.
        assertThrows(FileNotFoundException.class, () -> InputCompat.extractNativeLibrary(app, "core.so", "arm64-v8a"));
        File installed = Games.write(new File(info.nativeLibraryDir, "core.so"), "installed");
        assertEquals(installed.getPath(), InputCompat.extractNativeLibrary(app, "core.so", "arm64-v8a"));
    }

    @Test
    public void legacyMigrationCopiesNewJsonFilesAndArchivesTheFolder() throws Exception {
        // Legacy holds two JSON files and a text file; the target already holds its own 2.json.
        File root = Files.createTempDirectory("input").toFile();
        File legacy = new File(root, "games");
        Games.write(new File(legacy, "1.json"), "one");
        Games.write(new File(legacy, "2.json"), "two");
        Games.write(new File(legacy, "notes.txt"), "x");
        File target = new File(root, "pad/games");
        Games.write(new File(target, "2.json"), "mine");
        // Only JSON files are copied, a file already in the target is kept, and true means
        // something was copied.
        assertTrue(InputCompat.migrateFiles(legacy, target));
        assertEquals("one", Files.readString(new File(target, "1.json").toPath()));
        assertEquals("mine", Files.readString(new File(target, "2.json").toPath()));
        assertFalse(new File(target, "notes.txt").exists());
        // A second run finds nothing new and a missing source gives nothing, so both return false.
        assertFalse(InputCompat.migrateFiles(legacy, target));
        assertFalse(InputCompat.migrateFiles(new File(root, "none"), target));
        // The legacy folder is renamed with a ".migrated" suffix, keeping its files.
        InputCompat.migrateLegacyDir(legacy);
        assertFalse(legacy.exists());
        assertTrue(new File(root, "games.migrated/1.json").isFile());
    }

    @Test
    public void widgetHelpersOnThisPlatform() {
        TextView text = new TextView(context);
        Drawable start = new ColorDrawable(1);
        // The start drawable set here comes back first from the relative getter.
        InputCompat.setCompoundDrawablesCompat(text, start, null, null, null);
        assertSame(start, InputCompat.getCompoundDrawablesRelative(text)[0]);
        assertEquals(text.getBreakStrategy(), InputCompat.createTextLayoutParams(text).breakStrategy);
        // A negative first-baseline distance throws; the last-baseline setter pads the bottom by
        // 200 minus the font's bottom metric.
        assertThrows(IllegalArgumentException.class, () -> InputCompat.setFirstBaselineToTop(text, -1));
        InputCompat.setLastBaselineToBottom(text, 200);
        assertEquals(200 - text.getPaint().getFontMetricsInt().bottom, text.getPaddingBottom());

        CheckBox box = new CheckBox(context);
        ColorStateList tint = ColorStateList.valueOf(0xFF00FF00);
        InputCompat.setButtonTint(box, tint);
        assertSame(tint, box.getButtonTintList());
        assertSame(box.getButtonDrawable(), InputCompat.getButtonDrawable(box));

        PopupWindow popup = new PopupWindow(context);
        // Both popup setters must reach the platform popup.
        InputCompat.setWindowLayoutType(popup, 1002);
        InputCompat.setOverlapAnchor(popup, true);
        assertEquals(1002, popup.getWindowLayoutType());
        assertTrue(popup.getOverlapAnchor());

        float[] pulled = new float[2];
        EdgeEffect edge = new EdgeEffect(context) {
            @Override public void onPull(float delta, float displacement) {
                pulled[0] = delta;
                pulled[1] = displacement;
            }
        };
        // Both pull arguments must reach the two-argument onPull unchanged.
        InputCompat.onPullEdge(edge, 0.5f, 0.25f);
        assertArrayEquals(new float[] {0.5f, 0.25f}, pulled, 0f);
        assertEquals(android.os.Trace.isEnabled(), InputCompat.isTraceEnabled());

        FrameLayout group = new FrameLayout(context);
        // Suppression is switched on and off again to show both calls reach the view group.
        InputCompat.setLayoutSuppressed(group, true);
        assertTrue(group.isLayoutSuppressed());
        InputCompat.setLayoutSuppressed(group, false);
        assertFalse(group.isLayoutSuppressed());
    }

    @Test
    public void fragmentTransitsPickTheFragmentAnimators() {
        // Transit codes 4097, 4099 and 8194 pair with open, fade and close resources; side 1 asks
        // for the entering animation and side 2 for the exiting one.
        int[][] cases = {{4097, AnimRes.fragment_open_enter, AnimRes.fragment_open_exit},
                {4099, AnimRes.fragment_fade_enter, AnimRes.fragment_fade_exit},
                {8194, AnimRes.fragment_close_enter, AnimRes.fragment_close_exit}};
        for (int[] c : cases) {
            for (int side = 1; side <= 2; side++) {
                AnimatedFragment fragment = new AnimatedFragment();
                fragment.animationInfo = new FragmentAnimationInfo();
                fragment.animationInfo.nextTransition = c[0];
                CallbackHolder holder = InputCompat.createFragmentAnimation(context, fragment, side == 1, false);
                assertTrue(holder.source instanceof Animator);
                assertEquals("animator", context.getResources().getResourceTypeName(c[side]));
            }
        }
        // No animation info gives null, and so does a container with a LayoutTransition, even for
        // a known transit.
        assertNull(InputCompat.createFragmentAnimation(context, new AnimatedFragment(), true, false));
        AnimatedFragment laidOut = new AnimatedFragment();
        laidOut.animationInfo = new FragmentAnimationInfo();
        laidOut.animationInfo.nextTransition = 4097;
        laidOut.container = new FrameLayout(context);
        laidOut.container.setLayoutTransition(new LayoutTransition());
        assertNull(InputCompat.createFragmentAnimation(context, laidOut, true, false));
    }
}
