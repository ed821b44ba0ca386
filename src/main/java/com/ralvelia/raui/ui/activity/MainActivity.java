/*
 * Checks the launch intent for a game id, a game mode, a user id and a login token. When all are
 * valid it forwards them unchanged to EmulatorActivity; otherwise it shows the first failing
 * check's message. Either way the activity finishes in onCreate. It also finishes when the result
 * for permission request code 1 is empty or refused.
 */
package com.ralvelia.raui.ui.activity;

import app.res.StringRes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import app.input.handlers.MainResultHandler;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    private static final String EXTRA_GAME_ID   = "game_id";
    private static final String EXTRA_GAME_MODE = "game_mode";
    private static final String EXTRA_USER_ID   = "user_id";
    private static final String EXTRA_TOKEN     = "login_token";

    /**
     * DEFAULT_VALUE - 1 is -1, below the smallest accepted value of 0, so a missing extra fails
     * its check.
     */
    public int    gameMode  = DEFAULT_VALUE - 1;
    public int    userId    = DEFAULT_VALUE - 1;
    public String loginToken = null;

    public MainActivity() {
        // Registered in the constructor because result launchers must be registered before the
        // activity starts; the returned launcher is not kept.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainResultHandler(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int gameId = intent.getIntExtra(EXTRA_GAME_ID, DEFAULT_VALUE - 1);
        gameMode   = intent.getIntExtra(EXTRA_GAME_MODE, DEFAULT_VALUE - 1);
        userId     = intent.getIntExtra(EXTRA_USER_ID, DEFAULT_VALUE - 1);
        loginToken = intent.getStringExtra(EXTRA_TOKEN);

        String errorMsg = null;
        // Checks run in order and only the first failure is shown; for example, gameId 5, gameMode
        // -1 and userId -1 reports the invalid game mode.
        if (gameId < 0) {
            errorMsg = getString(StringRes.error_invalid_game_id);
        } else if (gameMode < 0) {
            errorMsg = getString(StringRes.error_invalid_game_mode);
        } else if (userId < 0) {
            errorMsg = getString(StringRes.error_invalid_user_id);
        } else if (TextUtils.isEmpty(loginToken)) {
            errorMsg = getString(StringRes.error_empty_login_token);
        }

        if (errorMsg != null) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            finish();
        } else {
            Intent emulatorIntent = new Intent(this, EmulatorActivity.class);
            emulatorIntent.putExtra(EXTRA_GAME_ID,   gameId);
            emulatorIntent.putExtra(EXTRA_GAME_MODE, gameMode);
            emulatorIntent.putExtra(EXTRA_USER_ID,   userId);
            emulatorIntent.putExtra(EXTRA_TOKEN,     loginToken);
            startActivity(emulatorIntent);
            // Finishing after the launch takes this activity off the back stack, so Back from the
            // emulator does not return here.
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result (request cancelled) or a first permission not granted closes the
        // activity. Only the first entry is checked.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }
}
