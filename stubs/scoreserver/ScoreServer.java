/*
 * Stand-in for the high-score server: a loopback HTTP server that takes POST /score with a JSON
 * body {game_id, game_mode, score, user_id, login_token}, refuses a login token that it was not
 * given for that user ({"code":-2}), refuses a request without those fields ({"code":-4}), and
 * keeps the best score per game, mode and user ({"code":0,"best":N}).
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScoreServer {
    /** Login tokens by user id. */
    public final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    /** Best scores by "game/mode/user". */
    public final Map<String, Integer> bestScores = new ConcurrentHashMap<>();
    public final HttpServer server;

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/score", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            try {
                JSONObject request = new JSONObject(body.toString(StandardCharsets.UTF_8));
                int userId = request.getInt("user_id");
                String key = request.getInt("game_id") + "/" + request.getInt("game_mode") + "/" + userId;
                int score = request.getInt("score");
                if (!request.getString("login_token").equals(tokens.get(userId))) {
                    answer.put("code", -2).put("message", "login token refused");
                } else {
                    answer.put("code", 0).put("best", bestScores.merge(key, score, Math::max));
                }
            } catch (JSONException e) {
                status = 400;
                answer = new JSONObject(Map.of("code", -4, "message", "bad request"));
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
