// Stand-in for the game SDK's server, which is not part of this code.
package com.data.datasdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Loopback HTTP server: POST /EVENT with form params, answers {"code":0,"msg":"ok","data":{...}}.
 * It records every request, and keeps one account per device (uid, name, age).
 */
public class StandInServer {
    private static final int ADULT_AGE = 30;
    private static StandInServer running;

    private static class Account {
        String uid;
        String name;
        int age = ADULT_AGE;
    }

    private final HttpServer http;
    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized StandInServer start(int port) {
        if (running == null) {
            try {
                running = new StandInServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (StandInServer.class) {
            if (running == this) {
                running = null;
            }
        }
        http.stop(0);
    }

    /** Every request so far, in order: "event" (the path without its leading /) and the params. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    public synchronized void setAge(String device, int age) {
        account(device).age = age;
    }

    private Account account(String device) {
        String d = device == null ? "" : device;
        Account a = accounts.get(d);
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(10001 + accounts.size());
            a.name = "player" + a.uid;
            accounts.put(d, a);
        }
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", ex.getRequestURI().getPath().substring(1));
        try (Scanner in = new Scanner(ex.getRequestBody(), "UTF-8")) {
            String body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] out = answer(params).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String answer(Map<String, String> p) {
        events.add(p);
        String event = p.get("event");
        if ("init".equals(event)) {
            String aid = p.get("aid");
            if (aid == null || aid.isEmpty()) {
                return "{\"code\":1,\"msg\":\"aid missing\",\"data\":{}}";
            }
            // The channel id is derived from the aid, so it is the same on every run.
            int channel = (aid.hashCode() & 0xffff) + 1;
            return ok("\"channel_id\":" + channel + ",\"channel_description\":\"channel " + channel + "\"");
        }
        if ("login".equals(event)) {
            Account a = account(p.get("device"));
            DayOfWeek day = LocalDate.now().getDayOfWeek();
            String holiday = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? "1" : "0";
            return ok("\"user\":{\"uid\":\"" + a.uid + "\",\"name\":\"" + a.name + "\",\"age\":" + a.age
                    + "},\"holiday\":\"" + holiday + "\"");
        }
        return ok("");
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{" + data + "}}";
    }
}
