package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older socket chat on a second port: frames "<bytes>json\n" with \n the two characters
 * backslash and n. What a user has not acknowledged waits in Db.inbox and goes out live or in the offline
 * package; private messages are kept in Db.chats and relayed. A second login of a uid gets the first
 * connection 80080.
 */
public class ChatSocket {
    private static final String API = "/index.php/Api/";
    private static final List<Conn> conns = new CopyOnWriteArrayList<>();
    private static ServerSocket listener;
    private static int nextFd = 1;
    private static long nextKey;

    private static final class Conn {
        final Socket socket;
        final String fd = String.valueOf(nextFd++);
        final Db db = Server.db;
        String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    static void register() {
        try {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(ChatSocket::accept, "backend-chat");
        t.setDaemon(true);
        t.start();
        Server.route(API + "Chat/getHostAddress", r -> {
            Map<String, Object> d = Users.map("host", "127.0.0.1");
            d.put("port", String.valueOf(listener.getLocalPort()));
            return d;
        });
    }

    /** Queues a frame's datas (cmd and fields) for uid and sends it now if the uid is online. */
    public static void push(String uid, Map<String, Object> datas) {
        inbox(uid).add(datas);
        for (Conn c : conns) {
            if (uid.equals(c.uid) && c.db == Server.db) {
                datas.put("_conn", c.fd);
                send(c, "0", datas);
            }
        }
    }

    /** A system (order) or notice frame: content {text, type, title, ext}, a fresh msgtimekey. */
    public static void push(String uid, String cmd, Map<String, Object> content, String noticetype) {
        Map<String, Object> d = Users.map("cmd", cmd);
        long now = System.currentTimeMillis() / 1000;
        d.put("msgtimekey", now + "" + (++nextKey));
        d.put("timestamp", String.valueOf(now));
        if (noticetype != null) d.put("noticetype", noticetype);
        d.put("content", content);
        push(uid, d);
    }

    /** What waits for uid; staff notices of the seed (section "notices") are there from the start. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> inbox(String uid) {
        return Server.db.inbox.computeIfAbsent(uid, k -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object o : (List<Object>) Server.db.seed.getOrDefault("notices", new ArrayList<>())) {
                Map<String, Object> n = (Map<String, Object>) o;
                if (uid.equals(n.get("uid").toString())) {
                    Map<String, Object> d = Users.map("cmd", "notice");
                    d.put("msgtimekey", "seed" + l.size());
                    d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    d.put("noticetype", n.get("noticetype"));
                    d.put("content", n.get("content"));
                    l.add(d);
                }
            }
            return l;
        });
    }

    private static void accept() {
        while (true) {
            try {
                Socket s = listener.accept();
                Conn c;
                synchronized (Server.class) {
                    c = new Conn(s);
                    conns.add(c);
                }
                Thread t = new Thread(() -> read(c), "backend-chat-" + c.fd);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void read(Conn c) {
        try {
            InputStream in = c.socket.getInputStream();
            send(c, "0", datas("connect", "socketfd", c.fd));
            int b;
            while ((b = in.read()) != -1) {
                if (b != '<') continue;
                StringBuilder len = new StringBuilder();
                while ((b = in.read()) != '>' && b != -1) len.append((char) b);
                String body = new String(in.readNBytes(Integer.parseInt(len.toString().trim())), StandardCharsets.UTF_8);
                if (body.endsWith("\\n")) body = body.substring(0, body.length() - 2);
                synchronized (Server.class) {
                    if (c.db != Server.db) break;
                    handle(c, body);
                }
            }
        } catch (Exception e) {
            if (!c.socket.isClosed()) e.printStackTrace();
        } finally {
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void handle(Conn c, String body) {
        Map<String, Object> frame = (Map<String, Object>) Json.parse(body);
        Map<String, Object> d = (Map<String, Object>) frame.get("datas");
        switch (String.valueOf(frame.get("cmd"))) {
            case "nvlogin":
                String uid = d.get("uid").toString();
                for (Conn other : conns) {
                    if (other != c && uid.equals(other.uid) && other.db == c.db) {
                        other.uid = null;
                        send(other, "80080", new LinkedHashMap<>());
                    }
                }
                c.uid = uid;
                send(c, "0", datas("nvlogin", "uid", uid));
                break;
            case "offlineMessage":
                if (c.uid != null) offline(c);
                break;
            case "packagecallback":
                if (c.uid != null) inbox(c.uid).removeIf(e -> d.get("packageid").equals(e.get("_pkg")));
                break;
            case "msgcallback":
            case "systemback":
            case "noticeback":
                if (c.uid != null) inbox(c.uid).removeIf(e -> d.get("msgtimekey").equals(e.get("msgtimekey")));
                break;
            case "buildcallback":
                if (c.uid != null) inbox(c.uid).removeIf(e -> d.get("buildkey").equals(e.get("buildkey")));
                break;
            case "private":
                if (c.uid == null) break;
                Map<String, Object> msg = new LinkedHashMap<>(d);
                msg.put("fromuid", c.uid);
                Server.db.chats.add(msg);
                send(c, "0", datas("msgcheck", "checked", d.get("msgtimekey")));
                Map<String, Object> out = Users.map("cmd", "private");
                out.putAll(msg);
                push(msg.get("touid").toString(), out);
                break;
            default:
                break;
        }
    }

    /** Everything waiting that this connection has not had yet, in one package (private ones grouped by sender). */
    private static void offline(Conn c) {
        Map<String, List<String>> bySender = new LinkedHashMap<>();
        Map<String, List<String>> packs = new LinkedHashMap<>();
        for (String k : new String[]{"build", "system", "notice"}) packs.put(k, new ArrayList<>());
        String id = String.valueOf(++nextKey);
        for (Map<String, Object> e : inbox(c.uid)) {
            if (c.fd.equals(e.get("_conn"))) continue;
            e.put("_conn", c.fd);
            e.put("_pkg", id);
            String json = json(e);
            if ("private".equals(e.get("cmd"))) {
                bySender.computeIfAbsent(e.get("fromuid").toString(), k -> new ArrayList<>()).add(json);
            } else {
                packs.get(e.get("cmd").toString()).add(json);
            }
        }
        Map<String, Object> d = datas("offlineMessage", "msgpackage", new ArrayList<>(bySender.values()));
        d.put("buildpackage", packs.get("build"));
        d.put("systempackage", packs.get("system"));
        d.put("noticepackage", packs.get("notice"));
        d.put("packageid", id);
        send(c, "0", d);
    }

    private static Map<String, Object> datas(String cmd, String k, Object v) {
        Map<String, Object> d = Users.map("cmd", cmd);
        d.put(k, v);
        return d;
    }

    private static void send(Conn c, String errcode, Map<String, Object> datas) {
        Map<String, Object> f = Users.map("errcode", errcode);
        f.put("errmsg", "80080".equals(errcode) ? "您的账号已在其他设备登录" : "");
        f.put("datas", datas);
        byte[] body = (json(f) + "\\n").getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (c) {
                OutputStream out = c.socket.getOutputStream();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                b.write(("<" + body.length + ">").getBytes(StandardCharsets.UTF_8));
                b.write(body);
                out.write(b.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            conns.remove(c);
        }
    }

    /** JSON in which no backslash is followed by n or another backslash: the app splits frames on backslash-n. */
    private static String json(Object v) {
        String s = Json.write(v);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\') {
                char n = s.charAt(++i);
                b.append(n == 'n' ? "\\u000a" : n == '\\' ? "\\u005c" : "\\" + n);
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }
}
