package com.ixraro.mgp.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the analytics upload server (http://stats.example:81 and
 * http://mon.upload.example:81, /AppServer/UploadFileServlet): not the real service. It takes a
 * multipart/form-data POST, keeps every file part under its file name in {@link #DIR} and answers
 * {"success":true} when a file arrived, {"success":false} when none did or {@link #refuse} is set.
 */
public class UploadStandIn {

    /** The folder the received files are kept in. */
    public static final File DIR;
    /** Set by a test to make the server refuse uploads. */
    public static volatile boolean refuse;

    static {
        try {
            DIR = Files.createTempDirectory("upload-standin").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The folder lives as long as the JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (File file : DIR.listFiles()) {
                file.delete();
            }
            DIR.delete();
        }));
    }

    static void register(HttpServer http81) {
        http81.createContext("/AppServer/UploadFileServlet", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = StandInServer.bytes(exchange.getRequestBody());
            int received = 0;
            if (!refuse && type != null && type.contains("boundary=")) {
                received = save(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            StandInServer.send(exchange, 200, "{\"success\":" + (received > 0) + "}");
        });
    }

    // ISO-8859-1 keeps one char per byte, so part offsets in the string are byte offsets.
    private static int save(byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int received = 0;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = new File(headers.substring(name + 10, headers.indexOf('"', name + 10))).getName();
                if (!fileName.isEmpty()) {
                    OutputStream out = new FileOutputStream(new File(DIR, fileName));
                    out.write(body, headersEnd + 4, next - headersEnd - 4);
                    out.close();
                    received++;
                }
            }
            start = next + 2;
        }
        return received;
    }
}
