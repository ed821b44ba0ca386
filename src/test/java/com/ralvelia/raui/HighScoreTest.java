/*
 * Checks, against a local score server, how a high score submission ends: stored on the server, or
 * refused with a toast. setUp reads the port from the app's score server URL, starts the server
 * with token "abc" registered for 7, prepares the core and ROM, and launches game 1. tearDown
 * stops the activity before the server. Each test sets highScoreEvents to 1 before submitting,
 * because outcome waits only while the value stays at 1 and then reports any toast that appeared
 * meanwhile.
 */
package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.ralvelia.raui.data.remote.updatehiscore.HiScoreSubmitter;
import com.ralvelia.raui.ui.activity.EmulatorActivity;

import app.viewmodel.GameViewModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    ActivityController<EmulatorActivity> controller;
    ScoreServer server;
    int port;

    @Before
    public void setUp() throws Exception {
        // The server must listen on the port the app's own URL resource names, or the submitter's
        // requests would reach nothing.
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.score_server_url)).getPort();
        server = new ScoreServer(port);
        server.tokens.put(7, "abc");
        server.start();
        Games.cores("genesis_plus_gx_libretro_android.so");
        Games.rom("genesis/space_patrol.md");
        controller = Robolectric.buildActivity(EmulatorActivity.class, Games.launch(1)).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // The refusal test stops the server itself and nulls the field, so the null check keeps
        // tearDown from stopping it a second time.
        if (server != null) server.stop();
    }

    /** Waits for the next outcome code and returns the toast it showed, or null. */
    static String outcome(GameViewModel viewModel) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        // Polls at most 200 times with a 20 ms pause, about 4 seconds in all, idling the main
        // looper each round so posted results and toasts run on it.
        for (int i = 0; i < 200 && viewModel.highScoreEvents.getValue() == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Counting toasts before the wait tells a new toast from one left over by an earlier case,
        // so a quiet success returns null.
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void aNewHighScoreReachesTheServer() throws Exception {
        EmulatorActivity activity = controller.get();
        GameViewModel viewModel = activity.getGameViewModel();
        viewModel.highScoreEvents.setValue(1);
        Games.surface(activity);
        // The A press drives the submission; success shows no toast, resets the event code to 0,
        // and leaves 100 both in the view model and under "1/0/7" on the server.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertEquals(null, outcome(viewModel));
        assertEquals(0, (int) viewModel.highScoreEvents.getValue());
        assertEquals(100, viewModel.highScore);
        assertEquals(Integer.valueOf(100), server.bestScores.get("1/0/7"));
    }

    @Test
    public void eachRefusalShowsItsMessage() throws Exception {
        GameViewModel viewModel = controller.get().getGameViewModel();
        HiScoreSubmitter submitter = new HiScoreSubmitter(viewModel);
        // Each row holds the second submitScore argument, the token, and the toast expected: -1
        // with the good token, an empty token, and a token the server doesn't know.
        Object[][] cases = {
                {-1, "abc", "High score not sent: invalid parameters"},
                {0, "", "High score not sent: not logged in"},
                {0, "stale", "High score refused: login expired"}};
        for (Object[] c : cases) {
            viewModel.highScoreEvents.setValue(1);
            submitter.submitScore(1, (Integer) c[0], 300, 7, (String) c[1]);
            assertEquals(c[2], outcome(viewModel));
        }
        // Freeing the port lets each answer below bind its own HttpServer to it; the null also
        // tells tearDown there is nothing left to stop.
        server.stop();
        server = null;
        // Each row pairs the body the /score handler returns with status 200 and the toast it
        // should cause; a null body means nothing listens, so the request can't connect.
        String[][] answers = {{"{\"code\": 3}", "High score refused by the server"},
                {"<html>busy</html>", "High score not sent: bad answer from the server"},
                {null, "High score not sent: no connection"}};
        for (String[] answer : answers) {
            HttpServer other = answer[0] == null ? null
                    : HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            if (other != null) {
                other.createContext("/score", exchange -> {
                    byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
                other.start();
            }
            try {
                viewModel.highScoreEvents.setValue(1);
                submitter.submitScore(1, 0, 300, 7, "abc");
                assertEquals(answer[1], outcome(viewModel));
            } finally {
                // Stopping in finally frees the port even when an assertion fails, so the next
                // answer can bind it.
                if (other != null) other.stop(0);
            }
        }
    }
}
