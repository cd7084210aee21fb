// Stand-in for the video-info service that DownloadInfoData calls (a server this app only calls),
// for use on this machine. GET /api/info?url=<page address> answers a DownloadResponse computed
// from the address: its id is the address's last path segment and it has two mp4 formats, 360 and
// 720, whose files this server makes and serves under /media/. A request without url gets 400.
// Start: java -cp target/classes videoinfo.VideoInfoServer 18089, and run the app with
// -Dmate.api.base.url=http://127.0.0.1:18089
package videoinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class VideoInfoServer {
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/info", exchange -> {
            String url = queryParam(exchange.getRequestURI(), "url");
            if (url == null || url.isEmpty()) {
                send(exchange, 400, "application/json", "{\"message\":\"url is missing\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = URI.create(url).getPath();
            String id = path == null ? "" : path.replaceAll(".*/", "");
            StringBuilder formats = new StringBuilder();
            for (String quality : new String[]{"360", "720"}) {
                formats.append(formats.length() == 0 ? "" : ",")
                        .append("{\"url\":\"").append(base).append("/media/").append(id).append('_').append(quality).append(".mp4\",")
                        .append("\"ext\":\"mp4\",\"quality\":\"").append(quality).append("\",\"size\":").append(mediaSize(quality)).append('}');
            }
            String json = "{\"message\":\"ok\",\"data\":{\"id\":\"" + id + "\",\"title\":\"Video " + id
                    + "\",\"url\":\"" + url.replace("\"", "") + "\",\"extension\":\"mp4\",\"quality\":\"720\",\"formats\":[" + formats + "]}}";
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/", exchange -> {
            String name = exchange.getRequestURI().getPath();
            String quality = name.replaceAll(".*_(\\d+)\\.mp4$", "$1");
            if (!quality.matches("\\d+")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            byte[] body = new byte[mediaSize(quality)];
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) (i * 31 + name.length());
            }
            send(exchange, 200, "video/mp4", body);
        });
        server.start();
        return server;
    }

    /** A file of about 100 bytes for each line of the quality. */
    static int mediaSize(String quality) {
        return Integer.parseInt(quality) * 100;
    }

    private static String queryParam(URI uri, String name) throws IOException {
        String query = uri.getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("video-info stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
