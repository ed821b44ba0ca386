/*
 * Checks the arguments on the calling thread, then does the network round trip on a new thread and
 * posts the mapped outcome, so results always arrive through LiveData and never as a return value.
 * send writes a JSON body to the score path resolved against the server URL. It reads the body of
 * success and error responses alike and maps the code field of that body to the fixed outcome set.
 */
package com.ralvelia.raui.data.remote.updatehiscore;

import android.text.TextUtils;
import android.util.Log;

import com.ralvelia.raui.R;

import net.ralmero.PlatformHostnameVerifier;
import net.ralmero.PlatformTrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.config.InputCompat;
import app.viewmodel.GameViewModel;

/**
 * Sends a high score to the score server (the string resource score_server_url) off the main
 * thread, and posts the outcome to GameViewModel.highScoreEvents: 0 accepted, -1 invalid
 * parameters, -2 login token refused, -3 no login token, -4 any other refusal, -400 no
 * connection, -1000 an answer that is not the expected JSON.
 */
public final class HiScoreSubmitter {
    public final GameViewModel viewModel;

    public HiScoreSubmitter(GameViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void submitScore(int gameId, int gameMode, int score, int userId, String loginToken) {
        // Negative ids or mode, and scores of zero or less, are refused without sending anything.
        if (gameId < 0 || gameMode < 0 || userId < 0 || score <= 0) {
            viewModel.highScoreEvents.postValue(-1);
            return;
        }
        // isEmpty treats a null token and an empty one the same way.
        if (TextUtils.isEmpty(loginToken)) {
            viewModel.highScoreEvents.postValue(-3);
            return;
        }
        // The URL is read before the thread starts, so the lambda captures only a String and not
        // the Context.
        String serverUrl = viewModel.getApplication().getString(R.string.score_server_url);
        // postValue is needed because the value is set from a background thread, where
        // LiveData.setValue would throw.
        new Thread(() -> viewModel.highScoreEvents.postValue(
                send(serverUrl, gameId, gameMode, score, userId, loginToken)), "hiscore").start();
    }

    public static int send(String serverUrl, int gameId, int gameMode, int score, int userId, String loginToken) {
        String answer;
        try {
            // Resolving the relative "score" replaces the last path segment, so a base ending in
            // /api/ gives /api/score while a base ending in /api gives /score.
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(serverUrl), "score").openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[] {new PlatformTrustManager()}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(new PlatformHostnameVerifier());
            }
            // Connect and read each get five seconds, and a timeout surfaces as an IOException
            // that maps to -400.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            // Allows a request body to be written, and with POST set above that body is sent as
            // the request payload.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // JSONObject.put declares JSONException, which the catch below turns into -1.
            String body = new JSONObject().put("game_id", gameId).put("game_mode", gameMode)
                    .put("score", score).put("user_id", userId).put("login_token", loginToken).toString();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the request if needed and blocks until the status line
            // arrives.
            int status = connection.getResponseCode();
            // For a status of 400 or higher the body is on getErrorStream, which can be null. The
            // empty answer then fails JSON parsing below and becomes -1000.
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                answer = in == null ? "" : InputCompat.readStreamAsString(in);
            }
        } catch (IOException | GeneralSecurityException e) {
            Log.w("HiScoreSubmitter", "Score not sent: " + e);
            // Connection failures, timeouts and GeneralSecurityException from the SSLContext calls
            // all map to the same -400.
            return -400;
        } catch (JSONException e) {
            return -1;
        }
        try {
            int code = new JSONObject(answer).getInt("code");
            // Only 0 and -2 pass through, so a server code of -7 becomes -4. A missing code field
            // throws and becomes -1000.
            return code == 0 ? 0 : code == -2 ? -2 : -4;
        } catch (JSONException e) {
            Log.w("HiScoreSubmitter", "Unexpected answer: " + answer);
            return -1000;
        }
    }
}
