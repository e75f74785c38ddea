/*
 * Opens one HTTPS listener on port 443 and plain HTTP listeners on ports 80 and 81, all bound to
 * the address that the gateway's host name resolves to. It hands 443 to the gateway and account
 * handlers, 80 to the file and gateway handlers, and 81 to the upload handler. HTTPS uses the key
 * in standin.p12 under DIR, and nothing is served until start.
 */
package com.ixraro.mgp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the SDK calls: not the real services. It listens on 127.0.0.1 at the
 * URLs' own ports (443 https for the platform gateway and the account server, 80 and 81 plain
 * http); the JVM reaches it through the hosts file beside this module (-Djdk.net.hosts.file) and
 * trusts its test certificate (-Djavax.net.ssl.trustStore=truststore.p12). It binds the address
 * that the hosts file gives the gateway's name.
 */
public class StandInServer {

    public static final File DIR = new File(System.getProperty("standin.dir", "../stubs"));

    private final HttpsServer https;
    private final HttpServer http80;
    private final HttpServer http81;

    public StandInServer() throws Exception {
        InetAddress address = InetAddress.getByName("gateway.platform.example");
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http80 = HttpServer.create(new InetSocketAddress(address, 80), 0);
        http81 = HttpServer.create(new InetSocketAddress(address, 81), 0);
        UploadStandIn.register(http81);
        FileStandIn.register(http80);
        GatewayStandIn.register(https, http80);
        AccountStandIn.register(https);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(DIR, "standin.p12"));
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public StandInServer start() {
        https.start();
        http80.start();
        http81.start();
        return this;
    }

    public void stop() {
        https.stop(0);
        http80.stop(0);
        http81.stop(0);
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        new StandInServer().start();
        System.out.println("stand-in server on 127.0.0.1:443, :80, :81");
    }
}
