// STAND-IN for the game's servers (www.game-server.example and www.records.example), not the real ones.
// A small HTTP server the game reaches as its proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
// It keeps in memory the users it registers and the records they send:
//   /products/at3dn/getusername.php?uid=ID            -> "1|ID|PASSWORD" for a new id, "0||" for a taken one
//   /products/at3dn/sendrecords.php?records=R&uid=LOGIN -> keeps each 9-character record of R under LOGIN
//   /products/at3dn/getrecords.php?pid=N              -> the best 20 records, 17-character rows, best first
// Start: java stubs/GameServer.java [port]   (default 8080)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class GameServer {
    private final Map<String, String> users = new LinkedHashMap<>();
    private final List<String[]> records = new ArrayList<>();
    private final Random random = new Random();
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records held under a login, as they were sent. */
    public synchronized List<String> recordsOf(String login) {
        List<String> held = new ArrayList<>();
        for (String[] r : records) {
            if (r[0].equals(login)) {
                held.add(r[1]);
            }
        }
        return held;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String answer;
        int status = 200;
        if (path.endsWith("/getusername.php")) {
            answer = register(query.get("uid"));
        } else if (path.endsWith("/sendrecords.php")) {
            answer = keep(query.get("uid"), query.get("records"));
        } else if (path.endsWith("/getrecords.php")) {
            answer = best();
        } else {
            status = 404;
            answer = "not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String register(String uid) {
        if (uid == null || uid.isEmpty() || users.containsKey(uid)) {
            return "0||";
        }
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append((char) ('a' + random.nextInt(26)));
        }
        users.put(uid, password.toString());
        return "1|" + uid + "|" + password;
    }

    private synchronized String keep(String login, String sent) {
        if (login == null || !users.containsKey(login) || sent == null) {
            return "0";
        }
        for (int i = 0; i + 9 <= sent.length(); i += 9) {
            records.add(new String[] {login, sent.substring(i, i + 9)});
        }
        return "1";
    }

    private synchronized String best() {
        List<String[]> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> b[1].substring(4).compareTo(a[1].substring(4)));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < sorted.size() && i < 20; i++) {
            String[] r = sorted.get(i);
            String name = (r[0] + "        ").substring(0, 8);
            rows.append(r[1].charAt(0)).append(name).append(r[1], 1, 9);
        }
        return rows.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
                }
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        GameServer stub = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in game server on 127.0.0.1:" + stub.port());
    }
}
