/*
 * Robolectric unit tests of small helpers: envelope curve math, core labels, table interpolation,
 * parcel field layout, item animator removal, action bar hiding, platform TLS checks and input
 * name tables. Each test builds its object directly, sets fields by hand and checks the outcome;
 * the only shared state touched is the default hostname verifier, which its test restores.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.recyclerview.widget.RecyclerView;

import anim.HolderInfo;
import app.actionmode.ActionMode;
import app.catalog.EmulatorCore;
import app.catalog.Envelope;
import app.input.InputNameTables;
import app.input.JsonFileFilter;
import app.input.KeyCombo;
import app.interp.LookupInterpolator;
import app.recycler.ChildIndexSet;
import app.recycler.ItemAnimatorBase;
import app.recycler.ItemHolder;
import app.recycler.RecyclerCallback;
import app.ui.ActionBarDelegate;
import app.ui.AnimEndListener;
import net.ralmero.PlatformHostnameVerifier;
import net.ralmero.PlatformTrustManager;
import parcel.ParcelWriter;
import store.ParcelStore;
import support.ChildHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void envelopeKeepsPairsAndIntegratesTheCurve() {
        Envelope envelope = new Envelope(Envelope.VALUES);
        envelope.insertKey(1, 4);
        // Keys inserted out of order are kept sorted, so with keys (0,2) and (1,4) the value at
        // 0.25 is 2+2*0.25 = 2.5.
        envelope.insertKey(0, 2);
        assertEquals(2.5, envelope.evaluate(0.25), 1e-9);
        // Area under the line from 2 to 3 over [0,0.5]: (2+3)/2*0.5 = 1.25.
        assertEquals(1.25, envelope.integrate(0.5), 1e-9);
        assertEquals(1, envelope.waveform(0.5), 1e-9);
        envelope.mode = 5;
        assertEquals(0, envelope.waveform(0.5), 1e-9);
        envelope.mode = 1;
        assertEquals(1, envelope.waveform(0.5), 1e-9);
        envelope.insertKey(0.5, 2);
        // With the new key (0.5,2), the area is 2*0.5 = 1 plus (2+3)/2*0.25 = 0.625 from 0.5 to
        // 0.75.
        assertEquals(1.625, envelope.integrate(0.75), 1e-9);
        assertEquals(3, envelope.evaluate(0.75), 1e-9);
        // Before the first key the integral is 0.
        assertEquals(0, envelope.integrate(-1), 1e-9);
        assertEquals(2, envelope.evaluate(0.5), 1e-9);
        // 1 over [0,0.5] plus (2+4)/2*0.5 = 1.5 over [0.5,1].
        assertEquals(2.5, envelope.integrate(1), 1e-9);
    }

    @Test
    public void everyCoreIsFoundByItsLabel() {
        // Labels must be unique, or a later core would take the map entry of an earlier one.
        for (EmulatorCore core : EmulatorCore.values())
            assertSame(core, EmulatorCore.coresByLabel.get(core.label));
    }

    @Test
    public void lookupInterpolatorStepsThroughItsTable() {
        LookupInterpolator interpolator = new LookupInterpolator(new float[] {0, 0.5f, 1, 1, 0}) {};
        // Five entries give four steps of 0.25; 0.1 sits 0.4 into the first step, so 0 + 0.5*0.4 =
        // 0.2.
        assertEquals(0.2f, interpolator.getInterpolation(0.1f), 1e-6f);
        assertEquals(1f, interpolator.getInterpolation(0.6f), 1e-6f);
        // 0.9 is 0.6 into the last step, from 1 to 0, giving 0.4.
        assertEquals(0.4f, interpolator.getInterpolation(0.9f), 1e-6f);
        // 2 gives exactly 1 even though the table ends at 0, and -1 gives exactly 0.
        assertEquals(1f, interpolator.getInterpolation(2f), 0f);
        assertEquals(0f, interpolator.getInterpolation(-1f), 0f);
    }

    @Test
    public void parcelFieldsCarryTheirSizesAndAreFoundInStringOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        writer.startField(1);
        parcel.writeInt(42);
        writer.startField(2);
        parcel.writeString("x");
        writer.startField(9);
        parcel.writeInt(7);
        writer.startField(10);
        parcel.setDataPosition(0);
        // The writer put the int 12 at the very start, ahead of field 1's data.
        assertEquals(12, parcel.readInt());
        ParcelWriter reader = new ParcelWriter(parcel, 0, parcel.dataSize(), "", new ParcelStore(), new ParcelStore(), new ParcelStore());
        // hasField leaves the parcel at the field's data, so the next read returns its string.
        assertTrue(reader.hasField(2));
        assertEquals("x", parcel.readString());
        assertTrue(reader.hasField(9));
        assertFalse(reader.hasField(10));
        ParcelWriter child = reader.createChild();
        // A child adds two spaces to the prefix, ends where the parent currently stands and shares
        // its stores.
        assertEquals("  ", child.prefix);
        assertEquals(reader.position, child.end);
        assertSame(reader.primaryStore, child.primaryStore);
        parcel.recycle();
    }

    /**
     * Smallest concrete animator: its hooks do nothing, so only the base class's removal and
     * clearing logic is exercised.
     */
    static class Animator extends ItemAnimatorBase {
        @Override public void runPendingAnimations() {}
        @Override public boolean isRunning() { return false; }
        @Override public boolean animateChange(ItemHolder o, ItemHolder n, HolderInfo pre, HolderInfo post) { return false; }
        @Override public void animateDisappearance(ItemHolder holder) {}
    }

    @Test
    public void itemAnimatorHandsFinishedViewsBackToTheRecycler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ChildIndexSet hidden = new ChildIndexSet();
        recycler.childHelper = new ChildHelper(new RecyclerCallback(recycler), hidden);
        Animator animator = new Animator();
        List<ItemHolder> holders = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = new View(activity);
            ItemHolder holder = new ItemHolder(view);
            view.setTag(holder);
            holder.owner = recycler;
            recycler.addView(view);
            holders.add(holder);
        }
        // With no listener set, removal does nothing and all three children stay.
        animator.removeAnimatingView(holders.get(0));
        assertEquals(3, recycler.getChildCount());

        animator.listener = new RecyclerCallback(recycler);
        // Indexes 1 and 2 are hidden before holder 1 is removed.
        hidden.bits = 0b110;
        holders.get(1).setRecyclable(false);
        animator.removeAnimatingView(holders.get(1));
        assertEquals(2, recycler.getChildCount());
        assertEquals(List.of(holders.get(1)), recycler.recycler.pool);
        // After index 1 is removed, the hidden set holds 1 and not 2, as the bit for index 2
        // shifted down with the removed view.
        assertTrue(hidden.contains(1));
        assertFalse(hidden.contains(2));
        assertEquals(0, recycler.layoutInterceptCount);

        // Index 0 is not in the hidden set, so this removal leaves both children.
        animator.removeAnimatingView(holders.get(0));
        assertEquals(2, recycler.getChildCount());
        ItemHolder held = holders.get(2);
        held.setRecyclable(false);
        held.setRecyclable(false);
        // A holder marked not recyclable twice stays in place, unlike holder 1, which was marked
        // once.
        animator.removeAnimatingView(held);
        assertEquals(2, recycler.getChildCount());

        ItemAnimatorBase.clearAnimatingState(holders.get(0));
        holders.get(2).flags |= ItemHolder.FLAG_INVALID;
        ItemAnimatorBase.clearAnimatingState(holders.get(2));
        // A holder flagged FLAG_INVALID is not added to the finished list.
        assertEquals(List.of(holders.get(0)), recycler.finishedHolders);
    }

    @Test
    public void actionBarHideEndResetsTheContainerAndEndsTheMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarDelegate bar = new ActionBarDelegate();
        bar.actionBarContainer = new ActionBarContainer(activity, null);
        bar.contentView = new View(activity);
        bar.overlayMode = true;
        bar.contentView.setTranslationY(5);
        bar.actionBarContainer.setTranslationY(5);
        bar.actionMode = new ActionMode();
        List<ActionMode> destroyed = new ArrayList<>();
        bar.actionModeCallback = destroyed::add;
        // The mode is saved first because the listener clears bar.actionMode after passing it to
        // the callback.
        ActionMode mode = bar.actionMode;
        new AnimEndListener(bar, 0).onAnimationEnd();
        assertEquals(0f, bar.contentView.getTranslationY(), 0f);
        assertEquals(0f, bar.actionBarContainer.getTranslationY(), 0f);
        assertEquals(View.GONE, bar.actionBarContainer.getVisibility());
        assertEquals(List.of(mode), destroyed);
        assertNull(bar.actionMode);
        assertNull(bar.actionModeCallback);
        // Built with 1, the listener's end leaves a layout request pending on the container.
        new AnimEndListener(bar, 1).onAnimationEnd();
        assertTrue(bar.actionBarContainer.isLayoutRequested());
    }

    @Test
    public void trustFollowsThePlatform() throws Exception {
        X509Certificate self = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/self-signed.pem"));
        // The self-signed certificate chains to no CA in the platform store, so the delegate
        // throws.
        assertThrows(CertificateException.class,
                () -> new PlatformTrustManager().checkServerTrusted(new X509Certificate[] {self}, "ECDHE_ECDSA"));
        assertTrue(new PlatformTrustManager().getAcceptedIssuers().length > 0);
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // The verifier reads the default on each call, so swapping it changes the result; the
        // session is null because the replacement ignores it.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("ok"));
        try {
            assertTrue(new PlatformHostnameVerifier().verify("ok", null));
            assertFalse(new PlatformHostnameVerifier().verify("other", null));
        } finally {
            // The default is global, so it is restored even when an assertion fails.
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }

    @Test
    public void smallInputParts() throws Exception {
        File dir = Files.createTempDirectory("json").toFile();
        JsonFileFilter filter = new JsonFileFilter();
        assertTrue(filter.accept(Games.write(new File(dir, "a.json"), "{}")));
        // Matching is case-sensitive, and a file must exist and not be a directory to pass.
        assertFalse(filter.accept(Games.write(new File(dir, "b.JSON"), "{}")));
        assertFalse(filter.accept(new File(dir, "c.json")));
        assertTrue(new File(dir, "d.json").mkdir());
        assertFalse(filter.accept(new File(dir, "d.json")));

        int[] keys = {1, 2};
        KeyCombo combo = new KeyCombo(3, 0, keys);
        keys[0] = 9;
        // The combo keeps its own copy of the array, so later edits to keys do not reach it.
        assertEquals(1, combo.extraKeys[0]);

        assertEquals(96, InputNameTables.parseKeyCode("button_a"));
        // A numeric string is read as the code itself; unknown names and null give -1.
        assertEquals(19, InputNameTables.parseKeyCode("19"));
        assertEquals(-1, InputNameTables.parseKeyCode("nope"));
        assertEquals(-1, InputNameTables.parseKeyCode(null));
        assertEquals("B", InputNameTables.buttonMaskNames.get(0x100));
        assertEquals("LEFT_ANALOG_LEFT", InputNameTables.analogNamesByCode.get(3));
        // Code to name and name back to code round-trips through the button tables.
        assertEquals(android.view.KeyEvent.KEYCODE_BUTTON_START, InputNameTables.buttonCodesByName.get(InputNameTables.buttonNamesByCode.get(108)).intValue());
        // The mask name table is read-only.
        assertThrows(UnsupportedOperationException.class, () -> InputNameTables.buttonMaskNames.put(1, "x"));
    }
}
