// Stand-in for the app's REST backend, used for tests and local runs.
// Serves the routes the app calls under /api/v1/ on 127.0.0.1; the data lives in Store.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {
    private static final String PREFIX = "/api/v1/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> CREATED = Set.of("POST user/register", "POST user/callers", "POST user/calls");

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendStub(int port) throws IOException {
        store = new Store(System.getProperty("stub.support_email", "support@example.com"),
                System.getProperty("stub.support_phone", "+10000000000"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 and the given port; 0 picks any free port. */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last reset code stored for this email (no mail goes out, so tests read it here). */
    public String resetCodeFor(String email) {
        return store.resetCodeFor(email);
    }

    /** The working hours stored for this email, as "enabled start-end" (the app cannot read them back). */
    public String workingHoursOf(String email) {
        return store.workingHoursOf(email);
    }

    public static void main(String[] args) {
        BackendStub stub = start(Integer.getInteger("stub.port", 0));
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            // Numeric segments become {id}, so "user/calls/42/status" is routed as "user/calls/{id}/status".
            StringBuilder key = new StringBuilder(ex.getRequestMethod()).append(' ');
            int id = 0;
            String[] segments = path.split("/");
            for (int i = 0; i < segments.length; i++) {
                if (i > 0) key.append('/');
                if (segments[i].matches("\\d{1,9}")) {
                    id = Integer.parseInt(segments[i]);
                    key.append("{id}");
                } else {
                    key.append(segments[i]);
                }
            }
            reply = route(ex, key.toString(), id, raw);
            if (CREATED.contains(key.toString())) status = 201;
        } catch (Store.ApiError e) {
            status = e.status;
            reply = Map.of("message", e.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            reply = Map.of("message", "The request body is not valid JSON.");
        } catch (RuntimeException e) {
            status = 500;
            reply = Map.of("message", "Server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex, String key, int id, byte[] raw) {
        switch (key) {
            case "POST user/register": return store.register(json(raw));
            case "POST user/login": return store.login(json(raw));
            case "POST password/forgot": return store.forgotPassword(json(raw));
            case "POST password/reset": return store.resetPassword(json(raw));
            default: break;
        }
        if (!key.contains(" user/")) throw new Store.ApiError(404, "Not found.");
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        Store.Account a = store.authenticate(authorization);
        switch (key) {
            case "POST user/logout": return store.logout(authorization);
            case "GET user/profile": return store.profile(a);
            case "PUT user/template": return store.updateTemplate(a, json(raw));
            case "PUT user/settings/working-hours": return store.updateWorkingHours(a, json(raw));
            case "GET user/support": return store.support();
            case "GET user/statuses": return store.statuses(a);
            case "GET user/callers": return store.callers(a);
            case "POST user/callers": return store.createCaller(a, json(raw));
            case "PUT user/callers/{id}": return store.updateCaller(a, id, json(raw));
            case "DELETE user/callers/{id}": return store.deleteCaller(a, id);
            case "POST user/uploads": return store.importCsv(a, filePart(ex, raw));
            case "POST user/calls": return store.createCall(a, json(raw));
            case "GET user/calls": return store.listCalls(a, query(ex.getRequestURI().getRawQuery()));
            case "GET user/calls/{id}": return store.callDetail(a, id);
            case "POST user/calls/{id}/status": return store.updateStatus(a, id, json(raw));
            case "POST user/calls/{id}/assign": return store.assign(a, id, json(raw));
            case "POST user/calls/assign-bulk": return store.assignBulk(a, json(raw));
            case "POST user/calls/{id}/block": return store.block(a, id);
            default: throw new Store.ApiError(404, "Not found.");
        }
    }

    private static JsonObject json(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new JsonParseException("not an object");
        return e.getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The text of the multipart part that carries a filename, else of the first part. */
    private static String filePart(HttpExchange ex, byte[] raw) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
            throw new Store.ApiError(422, "The file must be sent as multipart/form-data.");
        }
        // ISO-8859-1 maps bytes to chars one to one, so the part content can be turned back into bytes.
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String found = null;
        for (String part : body.split(Pattern.quote("--" + m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            boolean named = part.substring(0, split).toLowerCase().contains("filename=");
            if (found == null || named) found = content;
            if (named) break;
        }
        if (found == null) throw new Store.ApiError(422, "The file field is required.");
        return new String(found.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) {
        try (in) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
