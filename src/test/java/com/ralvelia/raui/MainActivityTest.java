package com.ralvelia.raui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvelia.raui.ui.activity.EmulatorActivity;
import com.ralvelia.raui.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static Intent launch(Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void goodExtrasStartTheEmulatorWithThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                launch("game_id", 1, "game_mode", 2, "user_id", 7, "login_token", "abc")).setup();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EmulatorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("game_id", -1));
        assertEquals(2, started.getIntExtra("game_mode", -1));
        assertEquals(7, started.getIntExtra("user_id", -1));
        assertEquals("abc", started.getStringExtra("login_token"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void firstBadExtraShowsItsErrorAndCloses() {
        String[] expected = {"Invalid game id", "Invalid game mode", "Invalid user id", "Login token is missing"};
        Object[][] extras = {
                {"game_mode", -1, "user_id", -1},
                {"game_id", 1, "game_mode", -3, "user_id", -1},
                {"game_id", 1, "game_mode", 0, "user_id", -2, "login_token", "x"},
                {"game_id", 1, "game_mode", 0, "user_id", 7, "login_token", ""}};
        for (int i = 0; i < expected.length; i++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch(extras[i])).setup().get();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }
}
