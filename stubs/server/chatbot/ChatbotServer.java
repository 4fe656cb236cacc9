// Stand-in for the chatbot server, which can't be had here: a small HTTP server that keeps what it is
// taught. Start it with `java stubs/server/chatbot/ChatbotServer.java <port>`; the app reaches it
// through the JVM's http.proxyHost/http.proxyPort, so its URLs (http://chatbot.example/...) stay.
package chatbot;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ChatbotServer {

    /**
     * Serves GET /content/simteach.php?in=Q&out=A, which stores A as the answer to Q, and
     * GET /content/simchat.php?in=Q&lan=L&bad=B, which replies with the answer taught for Q, or 404
     * when nothing was. Each request served is printed to log.
     */
    public static HttpServer start(int port, PrintStream log) throws IOException {
        Map<String, String> answers = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/content/", exchange -> {
            URI uri = exchange.getRequestURI();
            log.println(exchange.getRequestMethod() + " " + uri);
            Map<String, String> query = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
                }
            }
            int status = 404;
            String body = "";
            synchronized (answers) {
                if (uri.getPath().equals("/content/simteach.php")) {
                    answers.put(query.get("in"), query.get("out"));
                    status = 200;
                    body = "ok";
                } else if (uri.getPath().equals("/content/simchat.php") && answers.get(query.get("in")) != null) {
                    status = 200;
                    body = answers.get(query.get("in"));
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
        System.out.println("chatbot stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
