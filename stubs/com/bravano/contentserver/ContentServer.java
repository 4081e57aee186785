/*
 * Stands in for the book store's content server, the HTTP service at ServerConfig.baseUrl that
 * serves page data (api.DataApi.requestPageData). JDK HttpServer on 127.0.0.1, any free port. It
 * keeps the pages handed to it as a directory of JSON files, one per page, named
 * "<type>_<scope>.json", and answers GET /page?scope=..&type=.. with that file (404 when absent).
 */
package com.bravano.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    private final HttpServer server;
    private final File dir;

    public ContentServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", this::answerPage);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void putPage(String scope, int type, String json) throws IOException {
        Files.write(pageFile(scope, String.valueOf(type)).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private File pageFile(String scope, String type) {
        return new File(dir, type + "_" + scope + ".json");
    }

    private void answerPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        File page = pageFile(query.get("scope"), query.get("type"));
        byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : "no such page".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page.isFile() ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
