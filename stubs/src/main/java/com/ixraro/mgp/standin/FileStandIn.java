package com.ixraro.mgp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the update's apk file server (http://download.platform.example/update/...): not the
 * real file. It serves a made-up file of deterministic bytes: a plain GET gets 200 with
 * Content-Length, a "Range: bytes=a-b" GET gets 206 with exactly those bytes.
 */
public class FileStandIn {

    public static final int SIZE = 100000;

    /** When >= 0, a range answer stops after this file offset until a test sets -1 (at most 10 s). */
    public static volatile int holdAt = -1;

    /** When true, a Range request gets the whole file with 200, as from a server without ranges. */
    public static volatile boolean ignoreRange;

    /** When >= 0, an answer stops at this file offset and the connection closes (a dropped line). */
    public static volatile int cutAt = -1;

    /** The Range header of every request, in order (null when there was none). */
    public static final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static void register(HttpServer http80) {
        http80.createContext("/update/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static byte[] content() {
        byte[] data = new byte[SIZE];
        for (int i = 0; i < SIZE; i++) {
            data[i] = (byte) (i * 31 + i / 251);
        }
        return data;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] data = content();
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        int from = 0;
        int to = SIZE - 1;
        int status = 200;
        if (range != null && !ignoreRange) {
            Matcher m = RANGE.matcher(range);
            // A suffix range such as bytes=-500 does not match and gets 416 here, while RFC 7233
            // makes it a valid request for the last 500 bytes.
            if (!m.matches() || Long.parseLong(m.group(1)) >= SIZE) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + SIZE);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = (int) Math.min(Long.parseLong(m.group(2)), SIZE - 1);
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(status, to - from + 1);
        OutputStream out = exchange.getResponseBody();
        int hold = holdAt;
        int split = status == 206 && hold > from && hold <= to ? hold : from;
        int end = cutAt > from && cutAt <= to ? cutAt - 1 : to;
        out.write(data, from, split - from);
        out.flush();
        long deadline = System.currentTimeMillis() + 10000;
        while (split > from && holdAt == hold && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        out.write(data, split, end + 1 - split);
        out.close();
    }
}
