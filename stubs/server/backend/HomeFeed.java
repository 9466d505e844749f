package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Home tab: banners and H5 tools, recommended readers, consult topics, the question carousel, reader
 * search and the reader hall. Staff data is seed.json's "home": banners {banner_id, banner_title,
 * banner_image, banner_type user|link, banner_target}, tools {icon, url, state "1" open}, recommend
 * {recommend_id, recommend_title, uids}, hot_words, specials {cate_id, lab_name, serve_name, question,
 * content, thumb, is_new, home 1 = on the home tab, uids}. A reader's card is worked out from the user,
 * the "_card" (sign, good_for = tags), the open services and the feedback. The question carousel shows
 * the newest public, paid questions of Db.questions.
 */
class HomeFeed {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route(API + "Index/banner", r -> {
            Map<String, Object> d = Users.map("banner_list", home().get("banners"));
            d.put("tool_list", home().get("tools"));
            return d;
        });
        Server.route(API + "Index/bannerClick", r -> {
            Map<String, Object> c = Users.map("uid", r.uid());
            c.put("banner_id", r.p("banner_id"));
            c.put("idfa", r.p("idfa"));
            c.put("time", Consult.now());
            Server.db.bannerClicks.add(c);
            return Users.map("state", "1");
        });
        Server.route(API + "cms/getTarotRecommend", r -> {
            List<Object> pages = new ArrayList<>();
            for (Map<String, Object> rec : list(home(), "recommend")) {
                Map<String, Object> p = Users.map("recommend_id", rec.get("recommend_id"));
                p.put("recommend_title", rec.get("recommend_title"));
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> u : readers(rec.get("uids"))) cards.add(card(u, false));
                p.put("user_list", cards);
                pages.add(p);
            }
            return pages;
        });
        Server.route(API + "index/getSpecial", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> s : list(home(), "specials")) if ("1".equals(Readers.str(s.get("home")))) l.add(s);
            return l;
        });
        Server.route(API + "index/getSpecialList", r -> pageOf(new ArrayList<>(list(home(), "specials")), r));
        Server.route(API + "index/getSpecialContent", r -> {
            for (Map<String, Object> s : list(home(), "specials")) {
                if (!Readers.str(s.get("cate_id")).equals(r.p("cate_id"))) continue;
                Map<String, Object> d = new java.util.LinkedHashMap<>(s);
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> u : readers(s.get("uids"))) cards.add(card(u, false));
                d.put("tarot_list", cards);
                return d;
            }
            throw new Server.Fail("40018", "专题不存在");
        });
        Server.route(API + "index/askHelp", r -> {
            List<Object> l = new ArrayList<>();
            for (int i = Server.db.questions.size() - 1; i >= 0 && l.size() < 5; i--) {
                Map<String, Object> q = Server.db.questions.get(i);
                if (!"1".equals(q.get("isopen")) || !"1".equals(q.get("paid"))) continue;
                Map<String, Object> attr = byId("attrs", "attr_id", q.get("attr_id"));
                Map<String, Object> e = Users.map("q_id", q.get("question_id"));
                e.put("q_question", q.get("question"));
                e.put("attr_name", attr.get("attr_name"));
                e.put("attr_img", attr.get("attr_icon"));
                e.put("type_name", byId("types", "type_id", q.get("type_id")).get("type_name"));
                e.put("q_answer", ((List<?>) q.getOrDefault("_answers", new ArrayList<>())).size());
                l.add(e);
            }
            return l;
        });
        Server.route(API + "Index/hotWord", r -> home().get("hot_words"));
        Server.route(API + "Index/searchTarotName", r -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> u : readers(null)) {
                if (!r.p("word").isEmpty() && Readers.str(u.get("user_nickname")).contains(r.p("word"))) names.add(u.get("user_nickname"));
            }
            return names;
        });
        Server.route(API + "Index/searchTarot", r -> {
            String w = r.p("word").trim();
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> u : readers(null)) {
                if (!w.isEmpty() && text(u).contains(w)) found.add(card(u, true));
            }
            return found;
        });
        Server.route(API + "TarotHall/moreTarot", HomeFeed::hall);
        Server.route(API + "Index/tarotNoTag", r -> {
            Object tags = Readers.card(r.needUser()).get("good_for");
            return Users.map("state", tags instanceof List && !((List<?>) tags).isEmpty() ? 1 : 0);
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> home() {
        return (Map<String, Object>) Server.db.seed.get("home");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.getOrDefault(key, new ArrayList<>());
    }

    /** A question attr or type (seed.json "question") by id, else an empty map. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> byId(String list, String key, Object id) {
        for (Map<String, Object> m : list((Map<String, Object>) Server.db.seed.get("question"), list)) {
            if (Readers.str(m.get(key)).equals(Readers.str(id))) return m;
        }
        return new java.util.LinkedHashMap<>();
    }

    /** {page, page_count, list} of one page (page, limit 10 by default). */
    static Map<String, Object> pageOf(List<Object> all, Req r) {
        int limit = r.p("limit").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("limit"))) : 10;
        Map<String, Object> d = Users.map("page", r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1);
        d.put("page_count", Math.max(1, (all.size() + limit - 1) / limit));
        d.put("list", Readers.page(all, r));
        return d;
    }

    /** The readers with the given uids in that order, or (null) every reader with an open service in seed order. */
    static List<Map<String, Object>> readers(Object uids) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (uids instanceof List) {
            for (Object id : (List<?>) uids) {
                Map<String, Object> u = Server.db.users.get(id.toString());
                if (u != null && "2".equals(u.get("user_type"))) l.add(u);
            }
            return l;
        }
        for (Map<String, Object> u : Server.db.users.values()) {
            if ("2".equals(u.get("user_type")) && minPrice(u) != null) l.add(u);
        }
        return l;
    }

    private static List<Map<String, Object>> open(Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> s : Server.db.services) {
            if (Readers.str(s.get("uid")).equals(u.get("user_uid")) && "1".equals(Readers.str(s.get("service_state")))) l.add(s);
        }
        return l;
    }

    /** The cheapest price type of the reader's open services, or null. */
    private static Map<String, Object> minPrice(Map<String, Object> u) {
        Map<String, Object> min = null;
        for (Map<String, Object> s : open(u)) {
            for (Map<String, Object> t : Readers.types(s)) {
                if (min == null || new BigDecimal(Readers.price(t)).compareTo(new BigDecimal(Readers.price(min))) < 0) min = t;
            }
        }
        return min;
    }

    /** What a search word is looked for in: nickname, tags, service and classify names. */
    private static String text(Map<String, Object> u) {
        StringBuilder b = new StringBuilder(Readers.str(u.get("user_nickname"))).append(' ').append(Readers.card(u).get("good_for"));
        for (Map<String, Object> s : open(u)) b.append(' ').append(s.get("service_name")).append(' ').append(s.get("classify_name"));
        return b.toString();
    }

    /** A reader as TarotEntity, or (userList) as UserList, whose tags are JSON text. */
    static Map<String, Object> card(Map<String, Object> u, boolean userList) {
        String uid = (String) u.get("user_uid");
        Map<String, Object> min = minPrice(u);
        List<Map<String, Object>> services = open(u);
        Object tags = Readers.card(u).getOrDefault("good_for", new ArrayList<>());
        Map<String, Object> c = Users.map("uid", uid);
        c.put("nickname", u.get("user_nickname"));
        c.put("avatar", u.get("user_avatar"));
        c.put("desc", Readers.str(Readers.card(u).get("sign")));
        c.put("constellation", Readers.constellation(Readers.str(u.get("user_birthdate"))));
        c.put("tags", userList ? Json.write(tags) : tags);
        c.put("min_price", min == null ? "0" : Readers.price(min));
        c.put("server_unit", min == null ? "" : min.get("unit_name"));
        c.put("server_name", services.isEmpty() ? "" : services.get(0).get("classify_name"));
        c.put("month_order_count", String.valueOf(Readers.sales(uid, "")));
        c.put("score", String.valueOf(Readers.average(Readers.feedbacks(uid, ""), "score")));
        c.put("web_url", "");
        return c;
    }

    /** The reader hall: type = a recommend_id (else all readers), sort_type, page, limit. */
    private static Object hall(Req r) {
        List<Map<String, Object>> l = null;
        for (Map<String, Object> rec : list(home(), "recommend")) {
            if (Readers.str(rec.get("recommend_id")).equals(r.p("type"))) l = readers(rec.get("uids"));
        }
        if (l == null) l = readers(null);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> u : l) cards.add(card(u, true));
        Comparator<Map<String, Object>> price = Comparator.comparing(c -> new BigDecimal((String) c.get("min_price")));
        switch (r.p("sort_type")) {
            case "reputation":
                cards.sort(Comparator.comparing((Map<String, Object> c) -> Float.parseFloat((String) c.get("score"))).reversed());
                break;
            case "order_count":
                cards.sort(Comparator.comparing((Map<String, Object> c) -> Integer.parseInt((String) c.get("month_order_count"))).reversed());
                break;
            case "price_asc":
                cards.sort(price);
                break;
            case "price_desc":
                cards.sort(price.reversed());
                break;
            default:
                break;
        }
        return Readers.page(new ArrayList<>(cards), r);
    }
}
