package com.example.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's frame server (it can't be had): lists the image files of ROOT/frames at
 * /photo_frames and of ROOT/cards at /greeting_cards as {"data":[{"image_name":..,"image_url":..,
 * "thumb_url":..}]}, and serves those files at the URLs it lists. Loopback only.
 * Run: java -cp target/classes:GSON_JAR com.example.stubs.FrameServer [PORT] [ROOT]
 * (the README has the Maven command), by default port 8080 and ROOT stubs.
 */
public class FrameServer {

    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String[] list : new String[][]{{"photo_frames", "frames"}, {"greeting_cards", "cards"}}) {
            final File folder = new File(root, list[1]);
            final String folderName = list[1];
            server.createContext("/" + list[0], exchange -> listImages(exchange, folder, folderName));
            server.createContext("/" + folderName + "/", exchange -> serveImage(exchange, folder));
        }
        server.start();
        return server;
    }

    private static void listImages(HttpExchange exchange, File folder, String folderName) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folderName + "/";
        String[] names = folder.list((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)"));
        names = names == null ? new String[0] : names;
        Arrays.sort(names);
        JsonArray data = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("image_name", name.substring(0, name.lastIndexOf('.')));
            item.addProperty("image_url", base + name);
            item.addProperty("thumb_url", base + name);
            data.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serveImage(HttpExchange exchange, File folder) throws IOException {
        // Only the last path segment counts, so nothing outside the folder is served.
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/" + file.getName().substring(file.getName().lastIndexOf('.') + 1), Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs");
        start(port, root);
        System.out.println("Frame server on http://localhost:" + port + "/ serving " + root.getAbsolutePath());
    }
}
