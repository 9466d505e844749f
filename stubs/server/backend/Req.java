package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP request: params from the query and the form or multipart body (repeated keys kept),
 * header names lower-cased, multipart file parts (with a filename or sent as octet-stream) in files.
 */
public class Req {
    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    public final String key;
    public final Map<String, String> headers;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    Req(String method, String target, String scheme, Map<String, String> headers, byte[] body) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.headers = headers;
        String host = headers.getOrDefault("host", "");
        int p = target.indexOf("://");
        if (p >= 0) {
            scheme = target.substring(0, p).toLowerCase(Locale.ROOT);
            int slash = target.indexOf('/', p + 3);
            host = target.substring(p + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        this.scheme = scheme;
        this.host = host.replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        this.key = keyOf(path);
        if (q >= 0) parseForm(target.substring(q + 1));
        String type = headers.getOrDefault("content-type", "");
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The route key of a path: lower case, repeated and trailing slashes dropped. */
    public static String keyOf(String path) {
        String k = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        return k.length() > 1 && k.endsWith("/") ? k.substring(0, k.length() - 1) : k;
    }

    /** The last value of a param, or "" when absent. */
    public String p(String name) {
        List<String> l = params.get(name);
        return l == null || l.isEmpty() ? "" : l.get(l.size() - 1);
    }

    public List<String> all(String name) {
        return params.getOrDefault(name, Collections.emptyList());
    }

    /** uid and token: from the params, else from the headers (the /v4 calls). */
    public String uid() {
        String v = p("uid");
        return v.isEmpty() ? headers.getOrDefault("uid", "") : v;
    }

    public String token() {
        String v = p("token");
        return v.isEmpty() ? headers.getOrDefault("token", "") : v;
    }

    /** The signed-in user, or null for a guest or a bad token. */
    public Map<String, Object> user() {
        return Server.db.userByToken(uid(), token());
    }

    /** The signed-in user; else the call fails with 40010. */
    public Map<String, Object> needUser() {
        Map<String, Object> u = user();
        if (u == null) throw new Server.Fail("40010", "accesstoken失效");
        return u;
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseForm(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            add(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file == null && head.toLowerCase(Locale.ROOT).contains("application/octet-stream")) file = name;
            if (name != null) {
                if (file != null) {
                    files.put(name, data);
                    fileNames.put(name, file);
                } else {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = from; i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) h.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        return h;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readHeaders(in);
                    return b.toByteArray();
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }
}
