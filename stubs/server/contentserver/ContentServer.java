// Stand-in for the WordPress-style JSON content server of the app (its JSON API: ?json=get_recent_posts,
// get_category_posts, get_search_results, get_post; plus config/app-config.php, trends/, film-request/ and the
// images its data points at). It serves the data of content.json from 127.0.0.1 on a free port, with only the JDK.
// It speaks plain HTTP/1.1 over a ServerSocket rather than com.sun.net.httpserver, because the JDK's HttpServer
// answers 400 to any request target starting with "//", and the app asks for <domain>/trends/ with domain ending in "/".
package contentserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ContentServer {
    private static final String ERROR = "{\"status\":\"error\"}";

    private final Map<String, Object> data;
    private final List<Map<String, Object>> posts;
    private final byte[] placeholder;
    private final List<Map<String, String>> filmRequests = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;
    private final ExecutorService executor;
    private volatile String encode;

    @SuppressWarnings("unchecked")
    private ContentServer() throws IOException {
        data = (Map<String, Object>) new JsonReader(new String(resource("content.json"), StandardCharsets.UTF_8)).value();
        placeholder = resource("placeholder.png");
        encode = (String) data.get("encode");
        posts = new ArrayList<>((List<Map<String, Object>>) data.get("posts"));
        posts.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("date")).reversed());
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
    }

    public static ContentServer start() throws IOException {
        ContentServer contentServer = new ContentServer();
        contentServer.executor.execute(contentServer::accept);
        return contentServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public String key() {
        return (String) data.get("key");
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    public void setEncode(String v) {
        encode = v;
    }

    public List<Map<String, String>> filmRequests() {
        return new ArrayList<>(filmRequests);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/" + name)) {
            return in.readAllBytes();
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                executor.execute(() -> serve(client));
            } catch (IOException closedByStop) {
            }
        }
    }

    // One request per connection (the answer says Connection: close); any method; the body is read by Content-Length.
    private void serve(Socket client) {
        try (client) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String target = line(in).split(" ")[1];
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    // Only Content-Length bodies are read; a chunked body, which HTTP/1.1 allows,
                    // is read here as empty.
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            handle(target, new String(in.readNBytes(length), StandardCharsets.UTF_8), client.getOutputStream());
        } catch (IOException clientGone) {
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void handle(String target, String body, OutputStream out) throws IOException {
        int q = target.indexOf('?');
        // Runs of slashes collapse, so a request for //trends/ reaches the /trends/ case.
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
        params.putAll(params(body));
        if (path.startsWith("/img/")) {
            send(out, 200, "image/png", placeholder);
            return;
        }
        String answer;
        switch (path) {
            case "/config/app-config.php" -> answer = encrypt(config(params.getOrDefault("package_id", "")));
            case "/film-request/" -> {
                Map<String, String> request = new LinkedHashMap<>();
                for (String field : new String[] {"name", "email", "app", "appName"}) {
                    request.put(field, params.getOrDefault(field, ""));
                }
                filmRequests.add(request);
                answer = "{\"status\":\"ok\"}";
            }
            case "/trends/" -> answer = maybeEncrypt(trends(params));
            case "/" -> answer = maybeEncrypt(api(params));
            default -> {
                send(out, 404, "application/json", ERROR.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(out, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private String config(String packageId) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("domain", baseUrl());
        config.put("show_content", ((List<Object>) data.get("packages")).contains(packageId) ? "1" : "0");
        config.put("packagename", packageId);
        config.put("encode", encode);
        config.putAll((Map<String, Object>) data.get("config"));
        return write(config);
    }

    private String api(Map<String, String> params) {
        String json = params.getOrDefault("json", "");
        if (json.equals("get_post")) {
            String id = params.get("post_id");
            String slug = params.get("slug");
            String type = params.get("post_type");
            for (Map<String, Object> post : posts) {
                boolean match = id != null ? id.equals(post.get("id")) : slug != null && slug.equals(post.get("slug")) && (type == null || type.equals(post.get("type")));
                if (match) {
                    return write(object("status", "ok", "post", served(post)));
                }
            }
            return ERROR;
        }
        String type = params.getOrDefault("post_type", "post");
        Predicate<Map<String, Object>> filter;
        switch (json) {
            case "get_recent_posts" -> filter = post -> true;
            case "get_category_posts" -> filter = post -> ((List<?>) post.get("categories")).contains(params.get("slug"));
            case "get_search_results" -> {
                String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                filter = post -> ((String) post.get("title")).toLowerCase(Locale.ROOT).contains(search);
            }
            default -> {
                return ERROR;
            }
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (type.equals(post.get("type")) && filter.test(post)) {
                found.add(served(post));
            }
        }
        int count = number(params, "count", 10);
        List<Object> page = page(found, number(params, "page", 1), count);
        return write(object("status", "ok", "count", page.size(), "count_total", found.size(), "pages", pages(found.size(), count), "posts", page));
    }

    @SuppressWarnings("unchecked")
    private String trends(Map<String, String> params) {
        List<Object> found = new ArrayList<>();
        for (Object item : (List<Object>) data.get("trends")) {
            Map<String, Object> trend = new LinkedHashMap<>((Map<String, Object>) item);
            if (trend.get("type").equals(params.get("type"))) {
                trend.put("banner", absolute((String) trend.get("banner")));
                found.add(trend);
            }
        }
        int limit = number(params, "limit", 15);
        return write(object("pages", pages(found.size(), limit), "data", page(found, number(params, "page", 1), limit)));
    }

    // A post as the WordPress JSON API gives it: each custom field a one-element array, image paths made absolute.
    @SuppressWarnings("unchecked")
    private Map<String, Object> served(Map<String, Object> post) {
        Map<String, Object> fields = new LinkedHashMap<>();
        ((Map<String, Object>) post.get("custom_fields")).forEach((k, v) -> fields.put(k, List.of(absolute((String) v))));
        Map<String, Object> served = new LinkedHashMap<>(post);
        served.put("custom_fields", fields);
        return served;
    }

    private String absolute(String value) {
        return value.startsWith("img/") ? baseUrl() + value : value;
    }

    private String maybeEncrypt(String json) throws IOException {
        return encode.equals("1") ? encrypt(json) : json;
    }

    // Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5 cipher text, as the app's AesDecryptor reads it.
    private String encrypt(String plain) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "AES")); // picks a random IV
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(cipher.getIV(), 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int pages(int total, int size) {
        return (total + size - 1) / size;
    }

    private static int number(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String write(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            map.forEach((k, v) -> out.append(out.length() == 0 ? "{" : ",").append(write(k)).append(':').append(write(v)));
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            list.forEach(v -> out.append(out.length() == 0 ? "[" : ",").append(write(v)));
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        if (!(value instanceof String text)) {
            return String.valueOf(value);
        }
        out.append('"');
        for (char c : text.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    // Reads the data file, which holds only objects, arrays and strings; a backslash keeps the next character as it is.
    private static final class JsonReader {
        private final String text;
        private int at;

        JsonReader(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char open = text.charAt(at);
            if (open == '"') {
                return string();
            }
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            at++;
            for (skipSpace(); text.charAt(at) != (open == '{' ? '}' : ']'); skipSpace()) {
                if (open == '{') {
                    String key = string();
                    skipSpace();
                    at++; // the ':'
                    map.put(key, value());
                } else {
                    list.add(value());
                }
                skipSpace();
                if (text.charAt(at) == ',') {
                    at++;
                }
            }
            at++;
            return open == '{' ? map : list;
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(++at); c != '"'; c = text.charAt(++at)) {
                out.append(c == '\\' ? text.charAt(++at) : c);
            }
            at++;
            return out.toString();
        }

        private void skipSpace() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
