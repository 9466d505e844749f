package backend;

import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Home area: the daily fortune page (quote of the day, the day's music if any; sign fortune when a constellation_code 1-12 is sent). */
class Home {
    private static final String API = "/index.php/Api/";

    @SuppressWarnings("unchecked")
    static void register() {
        Server.route(API + "index/getFortuneDiarySign", r -> {
            Map<String, Object> f = (Map<String, Object>) Server.db.seed.get("fortune");
            LocalDateTime now = LocalDateTime.now();
            List<Object> phrases = (List<Object>) f.get("phrases");
            Map<String, Object> phrase = (Map<String, Object>) phrases.get(now.getDayOfYear() % phrases.size());
            Map<String, Object> d = Users.map("background_img", f.get("background_img"));
            int h = now.getHour();
            d.put("greet_msg", h < 11 ? "早上好" : h < 13 ? "中午好" : h < 18 ? "下午好" : "晚上好");
            d.put("month", now.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            d.put("day", String.format("%02d", now.getDayOfMonth()));
            d.put("phrase_author", phrase.get("author"));
            d.put("phrase_content", phrase.get("content"));
            d.putAll((Map<String, Object>) f.getOrDefault("audio", new java.util.HashMap<>()));
            List<Object> signs = (List<Object>) f.get("signs");
            int code = r.p("constellation_code").matches("\\d+") ? Integer.parseInt(r.p("constellation_code")) : 0;
            if (code >= 1 && code <= signs.size()) {
                Map<String, Object> s = (Map<String, Object>) signs.get(code - 1);
                d.put("constellation_name", s.get("name"));
                for (String k : new String[]{"love", "work", "luck_number", "luck_color_text", "good", "bad"}) {
                    d.put(k, s.get(k));
                }
            }
            return d;
        });
    }
}
