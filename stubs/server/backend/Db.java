package backend;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the backend holds, in memory, started from seed.json (what the staff would enter).
 * Users are maps keyed like the app's LoginInfo; keys starting with "_" never leave the server.
 */
public class Db {
    public static final String HOST = "http://app.service.example";
    public static final String DEFAULT_AVATAR = HOST + "/Public/Upload/User/default.jpg";

    public final Map<String, Object> seed;
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    public final Set<String> loginCodes = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, Object>> behaviors = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;

    @SuppressWarnings("unchecked")
    Db() {
        seed = (Map<String, Object>) Json.parse(readSeed());
        for (Object o : (List<Object>) seed.getOrDefault("users", new ArrayList<>())) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
            for (Map.Entry<String, Object> e : u.entrySet()) {
                if (e.getValue() instanceof Number) e.setValue(e.getValue().toString());
            }
            String uid = (String) u.get("user_uid");
            users.put(uid, u);
            nextUid = Math.max(nextUid, Long.parseLong(uid) + 1);
        }
    }

    private static String readSeed() {
        try {
            String path = System.getProperty("backend.seed", "stubs/server/backend/seed.json");
            File f = new File(path);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found at " + f.getAbsolutePath());
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(u.get("user_phone"))) return u;
        }
        return null;
    }

    public Map<String, Object> userByToken(String uid, String token) {
        String owner = tokens.get(token);
        return owner != null && owner.equals(uid) ? users.get(uid) : null;
    }

    /** A new muggle account with the fields the app's LoginInfo reads. */
    public Map<String, Object> newUser(String phone, String nickname, String avatar) {
        String uid = String.valueOf(nextUid++);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_uid", uid);
        u.put("user_thirdpartyuid", "");
        u.put("user_nickname", nickname.isEmpty() ? "星语" + uid : nickname);
        u.put("user_truename", "");
        u.put("user_avatar", avatar.isEmpty() ? DEFAULT_AVATAR : avatar);
        u.put("user_type", "1");
        u.put("user_phone", phone);
        u.put("user_phone_bind", phone.isEmpty() ? "0" : "1");
        u.put("user_sex", "0");
        u.put("user_birthdate", "");
        u.put("user_state", "1");
        u.put("user_create", String.valueOf(System.currentTimeMillis() / 1000));
        u.put("user_login_num", "0");
        users.put(uid, u);
        return u;
    }

    /** A fresh token for the user (the previous one stops working). */
    public String signIn(Map<String, Object> u) {
        String uid = (String) u.get("user_uid");
        tokens.values().removeIf(uid::equals);
        String token = hex(16);
        tokens.put(token, uid);
        u.put("user_old_login_time", u.getOrDefault("user_login_time", ""));
        u.put("user_login_time", String.valueOf(System.currentTimeMillis() / 1000));
        u.put("user_login_num", String.valueOf(Integer.parseInt((String) u.getOrDefault("user_login_num", "0")) + 1));
        if (!u.containsKey("_im_password")) u.put("_im_password", hex(8));
        return token;
    }

    public String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
