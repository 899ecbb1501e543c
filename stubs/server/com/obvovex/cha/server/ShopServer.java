// Stands in for the shop's backend (api host, upload hosts, image host): a loopback HTTP server the app reaches as its proxy.
package com.obvovex.cha.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    static final String API = "/api/services/app/mobileApp", PW = "shopstub";
    static final Map<Integer, Integer> TLS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> PNG = new ConcurrentHashMap<>();
    static File keys;
    final HttpServer http;
    final ServerSocket tls;
    final Shop shop = new Shop();
    /** While set, every request is answered with a server error, as when the connection fails for a while. */
    public volatile boolean down;

    ShopServer(int port) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
        http.start();
        tls = new ServerSocket(0, 50, lo);
        TLS.put(port(), tls.getLocalPort());
        daemon(() -> {
            try {
                while (true) {
                    Socket s = tls.accept();
                    daemon(() -> tunnel(s)).start();
                }
            } catch (IOException e) { /* stopped */ }
        }).start();
    }

    public static ShopServer start(int port) throws IOException { return new ShopServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** The applications received so far (kind, member, time, request body) as JSON, for tests to read. */
    public String applications() { synchronized (shop) { return shop.g.toJson(shop.apps); } }

    public void stop() {
        TLS.remove(port());
        http.stop(0);
        try { tls.close(); } catch (IOException ignored) { }
    }

    /** Sends the JVM's http and https traffic to the server on this port and trusts its certificate. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + TLS.getOrDefault(port, port));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", keys().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PW);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    void handle(HttpExchange x) throws IOException {
        if (down) {
            x.sendResponseHeaders(503, -1);
            x.close();
            return;
        }
        URI u = x.getRequestURI();
        String path = u.getPath(), host = u.getHost() != null ? u.getHost() : x.getRequestHeaders().getFirst("Host");
        host = host == null ? "localhost" : host.replaceAll(":\\d+$", "");
        byte[] in = read(x.getRequestBody()), out;
        String ct = "application/json; charset=utf-8";
        int code = 200;
        synchronized (shop) {
            if (path.startsWith(API)) {
                out = shop.api(path.substring(API.length()).replace("Service/", "/"), query(u.getRawQuery()), new String(in, UTF_8)).getBytes(UTF_8);
            } else if (path.endsWith("/FileUpload/UploadFile")) {
                out = shop.upload(host, x.getRequestHeaders().getFirst("Content-Type"), in).getBytes(UTF_8);
            } else {
                String ext = path.replaceAll(".*\\.", "").toLowerCase();
                out = shop.file(path);
                ct = ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("png") ? "image/png" : "image/jpeg";
                if (out == null && ext.matches("jpe?g|png|gif|webp")) {
                    out = png(path);
                    ct = "image/png";
                }
                if (out == null) {
                    out = "not found".getBytes(UTF_8);
                    ct = "text/plain";
                    code = 404;
                }
            }
        }
        x.getResponseHeaders().set("Content-Type", ct);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    static Map<String, String> query(String q) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            else if (!kv.isEmpty()) m.put(URLDecoder.decode(kv, "UTF-8"), "");
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    /** A solid-colour PNG, the colour taken from the path. */
    static byte[] png(String path) {
        return PNG.computeIfAbsent(path, k -> {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[64 * 64];
            Arrays.fill(px, Color.HSBtoRGB((k.hashCode() & 0xfff) / 4096f, 0.45f, 0.85f));
            im.setRGB(0, 0, 64, 64, px, 0, 64);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", o);
            } catch (IOException e) { throw new UncheckedIOException(e); }
            return o.toByteArray();
        });
    }

    /** https through the proxy: answers CONNECT, ends TLS with its own certificate and passes the plain request on to the HTTP port. */
    void tunnel(Socket s) {
        try {
            InputStream in = s.getInputStream();
            for (int c, n = 0; n < 4 && (c = in.read()) >= 0; ) n = c == '\r' || c == '\n' ? n + 1 : 0;
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            SSLSocket t = (SSLSocket) ssl().getSocketFactory().createSocket(s, null, s.getPort(), true);
            t.setUseClientMode(false);
            Socket b = new Socket(InetAddress.getLoopbackAddress(), port());
            daemon(() -> pipe(t, b)).start();
            pipe(b, t);
        } catch (Exception e) {
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    static void pipe(Socket a, Socket b) {
        try {
            InputStream i = a.getInputStream();
            OutputStream o = b.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                o.write(buf, 0, n);
                o.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try { a.close(); b.close(); } catch (IOException ignored) { }
        }
    }

    static SSLContext ssl() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys())) { ks.load(in, PW.toCharArray()); }
        KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        f.init(ks, PW.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(f.getKeyManagers(), null, null);
        return c;
    }

    /** A self-signed certificate for the app's https upload host, made once per JVM with the JDK's keytool. */
    static synchronized File keys() {
        if (keys == null) try {
            File f = File.createTempFile("shopstub", ".p12");
            f.delete();
            f.deleteOnExit();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", f.getPath(),
                    "-storetype", "PKCS12", "-storepass", PW, "-keypass", PW, "-alias", "shop", "-keyalg", "EC",
                    "-dname", "CN=files.example", "-ext", "SAN=dns:files.example", "-validity", "3650").start().waitFor();
            keys = f;
        } catch (Exception e) { throw new IllegalStateException(e); }
        return keys;
    }
}
