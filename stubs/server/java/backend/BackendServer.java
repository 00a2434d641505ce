/*
 * Replacement for the app's backend, which can't be had here: the photo API (PhotoApiService) and
 * the base library's upload API (CommonHttpManager). It listens on 127.0.0.1 only, at the port of
 * the app's setting R.string.api_base_url, and serves the JSON shapes the app's entities read
 * ({code, msg, data}, code 0 = success) from the data files in stubs/server/data. Uploads are
 * stored and served back; images it lists are drawn on request, videos come from sample.mp4.
 * The cut-out and the video production are renderers: plain stand-ins (the cut-out hands back the
 * upload; production hands back the sample video). It hands out no beauty-SDK licence.
 * Started by the README's start command and by the tests that need it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class BackendServer {
    /** Polls of a production task that answer "pending" before it is done. */
    static final int PENDING_POLLS = 2;

    /** One request the server took: its path and its query and form fields. */
    public static final class Received {
        public final String path;
        public final Map<String, String> fields;

        Received(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private static BackendServer running;

    private final HttpServer server;
    private final String base;
    private final Path data = Paths.get("stubs/server/data");
    private final Path files;
    private final Gson gson = new Gson();
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /** Paths whose next request fails with HTTP 500 (for the app's error paths). */
    private final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Every request taken, oldest first. */
    public final List<Received> received = new CopyOnWriteArrayList<>();

    private static final class Task {
        final String fileUrl;
        int polls;

        Task(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

    /** Starts the server for the app's base URL (once per JVM) and returns it. */
    public static synchronized BackendServer start(String baseUrl) throws IOException {
        if (running == null) {
            running = new BackendServer(URI.create(baseUrl).getPort());
        }
        return running;
    }

    private BackendServer(int port) throws IOException {
        files = Files.createTempDirectory("backend-files");
        server = bind(port);
        base = "http://127.0.0.1:" + port;
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /**
     * Binds the port; while another test run on this machine holds it, waits for it (at most three
     * minutes), so that runs on one machine take turns.
     */
    private static HttpServer bind(int port) throws IOException {
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    /** Makes the next request at this path fail with HTTP 500. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** The requests taken at a path, oldest first. */
    public List<Received> received(String path) {
        List<Received> result = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) result.add(r);
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        received.add(new Received(path, fields));
        if (failing.remove(path)) {
            send(exchange, 500, "text/plain", "failing on request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        switch (path) {
            case "/photo/v1/getConfig":
                ok(exchange, load("config.json"));
                break;
            case "/photo/v1/getTreasureChest":
                ok(exchange, load("treasure.json"));
                break;
            case "/photo/v1/getTemplateList": {
                JsonElement sections = load("templates.json").getAsJsonObject().get(fields.get("type"));
                ok(exchange, sections == null ? new JsonArray() : sections);
                break;
            }
            case "/photo/v1/getCategoryTemplate": {
                JsonArray matching = new JsonArray();
                for (JsonElement item : load("categories.json").getAsJsonArray()) {
                    if (item.getAsJsonObject().get("cid").getAsString().equals(fields.get("category_id"))) {
                        matching.add(item);
                    }
                }
                JsonObject page = page(matching, fields);
                JsonObject result = new JsonObject();
                result.add("list", page.get("list"));
                ok(exchange, result);
                break;
            }
            case "/photo/v1/getBackgroundList":
                ok(exchange, page(load("backgrounds.json").getAsJsonArray(), fields));
                break;
            case "/photo/v1/uploadImg":
            case "/photo/v1/uploadFaceImg":
            case "/photo/v1/photoCutout":
                upload(exchange, type, body);
                break;
            case "/photo/v1/production":
                production(exchange, fields);
                break;
            case "/photo/v1/getProductStatus":
                productStatus(exchange, fields.get("task_id"));
                break;
            case "/app/v1/uploadEvent":
            case "/app/v1/uploadPushUser":
                fields.put("data", gunzip(fields.get("data")));
                ok(exchange, null);
                break;
            case "/app/v1/uploadFeedback":
                ok(exchange, null);
                break;
            default:
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A page of items: page counts from 1; allPages is at least 1. */
    private JsonObject page(JsonArray items, Map<String, String> fields) {
        int page = Integer.parseInt(fields.getOrDefault("page", "1"));
        int size = Integer.parseInt(fields.getOrDefault("pagesize", "20"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("nowPage", page);
        result.addProperty("allPages", Math.max(1, (items.size() + size - 1) / size));
        result.add("list", list);
        return result;
    }

    private void upload(HttpExchange exchange, String type, byte[] body) throws IOException {
        String boundary = type == null || !type.contains("boundary=") ? null
                : type.substring(type.indexOf("boundary=") + "boundary=".length());
        String stored = boundary == null ? null : storeFilePart(body, boundary);
        if (stored == null) {
            reply(exchange, -1, "no file", null);
            return;
        }
        JsonObject img = new JsonObject();
        img.addProperty("url", base + "/files/" + stored);
        ok(exchange, img);
    }

    /** Stores the multipart part named "file" and returns its stored name, or null. */
    private String storeFilePart(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            String headers = part.substring(0, headerEnd);
            String name = "upload";
            int at = headers.indexOf("filename=\"");
            if (at >= 0) name = headers.substring(at + 10, headers.indexOf('"', at + 10));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (content.isEmpty()) return null;
            String stored = counter.incrementAndGet() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(files.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
            return stored;
        }
        return null;
    }

    private void production(HttpExchange exchange, Map<String, String> fields) throws IOException {
        if (fields.get("template_id") == null || fields.get("file_url") == null || fields.get("type") == null) {
            reply(exchange, -1, "missing field", null);
            return;
        }
        String taskId = "task-" + counter.incrementAndGet();
        tasks.put(taskId, new Task(fields.get("file_url")));
        JsonObject result = new JsonObject();
        result.addProperty("task_id", taskId);
        ok(exchange, result);
    }

    /** Status 0 while pending, then 1 with the video's URL, or 2 when the photo isn't one stored here. */
    private void productStatus(HttpExchange exchange, String taskId) throws IOException {
        Task task = taskId == null ? null : tasks.get(taskId);
        JsonObject status = new JsonObject();
        status.addProperty("url", "");
        if (task == null) {
            status.addProperty("status", 2);
        } else if (++task.polls <= PENDING_POLLS) {
            status.addProperty("status", 0);
        } else if (task.fileUrl.startsWith(base + "/files/")
                && Files.exists(files.resolve(task.fileUrl.substring((base + "/files/").length())))) {
            String made = counter.incrementAndGet() + "-made.mp4";
            Files.copy(data.resolve("sample.mp4"), files.resolve(made));
            status.addProperty("status", 1);
            status.addProperty("url", base + "/files/" + made);
        } else {
            status.addProperty("status", 2);
        }
        ok(exchange, status);
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Path stored = files.resolve(name).normalize();
        if (stored.startsWith(files) && Files.exists(stored)) {
            send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(stored));
        } else if (name.endsWith(".mp4")) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(data.resolve("sample.mp4")));
        } else if (name.endsWith(".png")) {
            send(exchange, 200, "image/png", drawImage(name));
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small image in one colour, taken from the name, so that each listed image tells apart. */
    private static byte[] drawImage(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The upload payloads are gzip'd JSON in Base64. */
    private static String gunzip(String value) throws IOException {
        if (value == null) return null;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(value)))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private JsonElement load(String file) throws IOException {
        String json = new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
        return JsonParser.parseString(json.replace("{base}", base));
    }

    private void ok(HttpExchange exchange, JsonElement data) throws IOException {
        reply(exchange, 0, "ok", data);
    }

    private void reply(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        send(exchange, 200, "application/json", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
