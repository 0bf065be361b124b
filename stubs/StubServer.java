// Stand-in, on this machine, for the app's two servers: the feedback endpoint (POST /GoParallaxFB.php
// prints each posted form field) and the wallpaper host (GET serves the file of that path from DIR,
// 404 when there is none). Run it with `java stubs/StubServer.java PORT DIR` and start the app with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so that its http requests come here.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/wallpapers").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("StubServer on 127.0.0.1:" + port + ", serving " + dir);
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(method) && "/GoParallaxFB.php".equals(path)) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("feedback:");
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                System.out.println("  " + URLDecoder.decode(pair[0], StandardCharsets.UTF_8) + " = "
                        + (pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : ""));
            }
            send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method)) {
            Path file = dir.resolve(path.substring(1)).normalize();
            if (file.startsWith(dir) && Files.isRegularFile(file)) {
                System.out.println("GET " + path);
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 405, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
