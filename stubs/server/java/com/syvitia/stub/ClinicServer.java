package com.syvitia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the clinic's server, which can't be had here. It answers the app's form-encoded
 * POSTs under /mobileapi/MobileApp/ and /mobileapi/Mobile_app_quiz/ and serves files under
 * /upload/, on a loopback port. Its state is kept in memory, seeded from the tables (top-level
 * keys) of the files in stubs/server/data/; each area's calls live in their own class
 * (AccountApi, ...) and work on that state.
 */
public class ClinicServer {
    public static final String APP = "mobileapi/MobileApp/";
    public static final String QUIZ = "mobileapi/Mobile_app_quiz/";

    private static final File STUBS = locateStubs();

    JsonObject data;
    private final Map<String, Function<Map<String, String>, Object>> calls = new HashMap<>();
    /** Files written at run time (uploaded photos), by their path under /upload/. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public static ClinicServer start(int port) throws IOException {
        return new ClinicServer(port);
    }

    private ClinicServer(int port) throws IOException {
        reset();
        AccountApi.register(this);
        FeedbackApi.register(this);
        QuizApi.register(this);
        InfoApi.register(this);
        AppointmentApi.register(this);
        HealthApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    /** http://127.0.0.1:PORT/ ; the app's BASE_URL is this plus APP, IMAGE_URL this plus "upload/". */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed data: what the calls stored or uploaded is forgotten. */
    public synchronized void reset() throws IOException {
        JsonObject seed = new JsonObject();
        File[] files = new File(STUBS, "server/data").listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    seed.add(table.getKey(), table.getValue());
                }
            }
        }
        data = seed;
        uploads.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the answer to POST /mobileapi/{prefix}{name}. */
    void on(String prefix, String name, Function<Map<String, String>, Object> call) {
        calls.put("/" + prefix + name, call);
    }

    /** The seeded (and since changed) rows of one table. */
    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals value, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** One more than the largest numeric value of the field in the table. */
    String nextId(String table, String field) {
        long max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsLong());
        }
        return String.valueOf(max + 1);
    }

    /** The {status, message, result} wrapper that the Retrofit calls parse. */
    static JsonObject wrap(boolean status, String message, Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("result", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
        return answer;
    }

    /** The {status: "..."} answer that the Volley calls parse. */
    static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Function<Map<String, String>, Object> call = calls.get(path);
            if (call != null) {
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                Object answer;
                synchronized (this) {
                    answer = call.apply(form);
                }
                String body = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                String name = path.substring("/upload/".length());
                byte[] bytes = uploads.get(name);
                File file = new File(STUBS, "upload/" + name);
                if (bytes == null && file.isFile() && !name.contains("..")) {
                    bytes = Files.readAllBytes(file.toPath());
                }
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(name), bytes);
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static File locateStubs() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) {
            dir = dir.getParentFile();
        }
        return new File(dir == null ? new File(".") : dir, "stubs");
    }

    /** Runs the stand-in on its own, on port 8080 or the one given. */
    public static void main(String[] args) throws IOException {
        ClinicServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Clinic stand-in server at " + server.root() + APP);
    }
}
