// Stand-in for the app's REST server: serves every endpoint of ApiInterface under /api/ from an
// in-memory store seeded from stubs/server/data/seed.json (resolved from the working directory,
// the project root under Maven), plus the placeholder images under /images/ and uploaded
// profile pictures under /uploads/.
package com.quarizo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class ApiServer {

    static final Path DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final Store store;
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://localhost:" + http.getAddress().getPort();
        String seed = Files.readString(DATA.resolve("seed.json")).replace("http://localhost:PORT", host);
        store = new Store(gson.fromJson(seed, JsonObject.class), host);
        http.createContext("/", exchange -> {
            try {
                serve(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "Internal error".getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a server with freshly loaded seed data; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server at " + server.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Map<String, String> fields = new HashMap<>();
            Map<String, Store.Upload> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), fields);
            }
            JsonObject reply = new JsonObject();
            int code = 200;
            try {
                JsonElement data = store.handle(path.substring(5), fields, files);
                reply.addProperty("status", 1000);
                reply.addProperty("message", "Success");
                reply.add("data", data);
            } catch (Store.Refused refused) {
                code = refused.unknownPath ? 404 : 200;
                reply.addProperty("status", 1001);
                reply.addProperty("message", refused.getMessage());
            }
            send(exchange, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/images/") && !path.contains("..")) {
            Path file = DATA.resolve("images").resolve(path.substring(8));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            Store.Upload upload = store.upload(path);
            if (upload != null) {
                send(exchange, 200, upload.type(), upload.bytes());
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> fields) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits a multipart body into text fields and file parts (those with a filename). The body is
     * read as ISO-8859-1 so that every byte maps to one char and file bytes survive unchanged.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Store.Upload> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                String type = URLConnection.guessContentTypeFromName(fileName);
                files.put(name, new Store.Upload(fileName, type != null ? type : "application/octet-stream",
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) {
            key = ";" + name + "=\"";
            start = headers.indexOf(key);
        }
        if (start < 0) {
            return null;
        }
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
