package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The backend replacement: an HTTP proxy on 127.0.0.1 that answers every host itself by
 * path. https arrives as CONNECT and is ended here with a self-signed certificate made at start.
 * Routes return the envelope's datas, or a Reply for a raw answer, or throw Fail for an errcode.
 */
public class Server {
    public interface Route {
        Object call(Req r) throws Exception;
    }

    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** A JSON answer without the envelope. */
        public static Reply json(Object v) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    public static volatile Db db;
    private static Server instance;

    public final int port;
    private final ServerSocket socket;
    private final SSLContext tls;
    private final X509Certificate cert;
    private final byte[] placeholder;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });

    public static void route(String path, Route r) {
        ROUTES.put(Req.keyOf(path), r);
    }

    static {
        Users.register();
        Home.register();
        HomeFeed.register();
        SignIn.register();
        Articles.register();
        Readers.register();
        Consult.register();
        Personal.register();
        Questions.register();
        Notices.register();
        Extras.register();
        Orders.register();
    }

    private Server() throws Exception {
        db = new Db();
        File dir = Files.createTempDirectory("backend").toFile();
        File ks = new File(dir, "backend.p12");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", "backend", "-keypass", "backend", "-noprompt").redirectErrorStream(true).start();
        byte[] log = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + new String(log));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "backend".toCharArray());
        }
        ks.delete();
        dir.delete();
        cert = (X509Certificate) store.getCertificate("backend");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "backend".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        placeholder = png.toByteArray();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = socket.getLocalPort();
        Thread t = new Thread(this::accept, "backend-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server once per class loader and returns it. */
    public static synchronized Server start() throws Exception {
        if (instance == null) instance = new Server();
        return instance;
    }

    /** Starts the server and points this JVM at it: proxy properties and trust in its certificate. */
    public static synchronized Server install() throws Exception {
        Server s = start();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(s.port));
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", s.cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.endsWith(".example"));
        return s;
    }

    /** Forgets everything users did: state back to the seed. */
    public static synchronized void reset() {
        db = new Db();
    }

    /** The last SMS code sent to a phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return db.sms.get(phone);
    }

    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println("backend listening on 127.0.0.1:" + s.port);
        Thread.currentThread().join();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket raw) {
        Socket s = raw;
        try {
            raw.setSoTimeout(60000);
            InputStream in = raw.getInputStream();
            String line = Req.readLine(in);
            if (line == null) return;
            String[] rl = line.split(" ");
            Map<String, String> h = Req.readHeaders(in);
            String scheme = "http";
            if ("CONNECT".equalsIgnoreCase(rl[0])) {
                raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                raw.getOutputStream().flush();
                String host = rl[1].replaceFirst(":\\d+$", "");
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(raw, host, port, true);
                t.setUseClientMode(false);
                s = t;
                in = t.getInputStream();
                line = Req.readLine(in);
                if (line == null) return;
                rl = line.split(" ");
                h = Req.readHeaders(in);
                h.putIfAbsent("host", host);
                scheme = "https";
            }
            Req r = new Req(rl[0], rl[1], scheme, h, Req.readBody(in, h));
            Reply reply = dispatch(r);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error")
                    + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) out.write(reply.body);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    Reply dispatch(Req r) {
        synchronized (Server.class) {
            return answer(r);
        }
    }

    private Reply answer(Req r) {
        Route route = ROUTES.get(r.key);
        if (route == null) {
            byte[] file = db.files.get(r.key);
            if (file != null) return new Reply(200, typeOf(r.key), file);
            if (r.key.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) return new Reply(200, "image/png", placeholder);
            System.out.println("[backend] no route: " + r.method + " " + r.path);
            return new Reply(404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> env = new LinkedHashMap<>();
        Object datas;
        String code = "0";
        String msg = "";
        try {
            datas = route.call(r);
            if (datas instanceof Reply) return (Reply) datas;
            if (datas == null) datas = new LinkedHashMap<>();
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            datas = new LinkedHashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
            code = "-1";
            msg = "系统繁忙";
            datas = new LinkedHashMap<>();
        }
        env.put("errcode", code);
        env.put("errmsg", msg);
        env.put("msg", msg);
        env.put("datas", datas);
        return Reply.json(env);
    }

    private static String typeOf(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".amr")) return "audio/amr";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }
}
