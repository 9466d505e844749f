package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Articles, their likes and comments. seed.json "home": articles {arc_id, title, author_uid (a reader)
 * or author (staff), arc_abstract, thumb, content (HTML), create_time, is_new, home 1 = on the home tab,
 * like and click (counts before this server), arc_voice, arc_voice_title}, tougao_url. Likes are in
 * Db.articleLikes, comments in Db.comments {cmt_id, arc_id, uid, content, quote, create_time, _praise uids},
 * reports in Db.commentReports; an article's page is served as HTML at cms/articleContent.
 */
class Articles {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route(API + "cms/homeArticleRecommend", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : all()) if ("1".equals(Readers.str(a.get("home")))) l.add(view(a, r));
            return l;
        });
        Server.route(API + "cms/articleList", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : all()) l.add(view(a, r));
            return HomeFeed.pageOf(l, r);
        });
        Server.route(API + "cms/articleShow", Articles::show);
        Server.route(API + "cms/articleContent", r -> {
            Map<String, Object> a = article(r.p("arc_id"));
            String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + a.get("title") + "</h3>" + a.get("content") + "</body></html>";
            return new Server.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        Server.route(API + "Index/arcLike", r -> {
            String uid = (String) r.needUser().get("user_uid");
            Set<String> likes = likes((String) article(r.p("aid")).get("_id"));
            if (!likes.remove(uid)) likes.add(uid);
            return Users.map("state", "1");
        });
        Server.route(API + "cms/getCommentList", r -> {
            String me = r.user() == null ? "" : (String) r.user().get("user_uid");
            List<Object> l = new ArrayList<>();
            for (int i = Server.db.comments.size() - 1; i >= 0; i--) {
                Map<String, Object> c = Server.db.comments.get(i);
                if (c.get("arc_id").equals(article(r.p("arc_id")).get("_id"))) l.add(comment(c, me));
            }
            return HomeFeed.pageOf(l, r);
        });
        Server.route(API + "cms/putComment", r -> {
            Map<String, Object> u = r.needUser();
            String content = r.p("content").trim();
            if (content.isEmpty()) throw new Server.Fail("46020", "内容不能为空");
            if (content.length() > 120) throw new Server.Fail("46021", "评论内容不能超过120个字");
            Map<String, Object> to = find(r.p("comment_id"));
            Map<String, Object> c = Users.map("cmt_id", Server.db.comments.size() + 1);
            c.put("arc_id", article(r.p("arc_id")).get("_id"));
            c.put("uid", u.get("user_uid"));
            c.put("content", content);
            c.put("quote", to == null ? "" : Server.db.users.get(to.get("uid")).get("user_nickname") + "：" + to.get("content"));
            c.put("create_time", Consult.now());
            c.put("_praise", new HashSet<String>());
            Server.db.comments.add(c);
            return comment(c, (String) u.get("user_uid"));
        });
        Server.route(API + "cms/getCommentPraise", r -> {
            Map<String, Object> c = found(r.p("cmt_id"));
            String uid = (String) r.needUser().get("user_uid");
            Set<String> p = praise(c);
            if (!p.remove(uid)) p.add(uid);
            return Users.map("state", "1");
        });
        Server.route(API + "cms/cmtInform", r -> {
            Map<String, Object> c = found(r.p("cmt_id"));
            if (r.p("content").trim().isEmpty()) throw new Server.Fail("46020", "举报内容不能为空");
            Map<String, Object> rep = Users.map("uid", r.needUser().get("user_uid"));
            rep.put("cmt_id", c.get("cmt_id"));
            rep.put("content", r.p("content").trim());
            rep.put("time", Consult.now());
            Server.db.commentReports.add(rep);
            return Users.map("state", "1");
        });
    }

    private static List<Map<String, Object>> all() {
        List<Map<String, Object>> l = HomeFeed.list(HomeFeed.home(), "articles");
        for (Map<String, Object> a : l) a.putIfAbsent("_id", Readers.str(a.get("arc_id")));
        return l;
    }

    private static Map<String, Object> article(String id) {
        for (Map<String, Object> a : all()) if (a.get("_id").equals(id)) return a;
        throw new Server.Fail("40018", "文章不存在");
    }

    private static Set<String> likes(String arcId) {
        return Server.db.articleLikes.computeIfAbsent(arcId, k -> new HashSet<>());
    }

    private static String author(Map<String, Object> a) {
        Map<String, Object> u = Server.db.users.get(Readers.str(a.get("author_uid")));
        return u == null ? Readers.str(a.get("author")) : (String) u.get("user_nickname");
    }

    private static int comments(String arcId) {
        int n = 0;
        for (Map<String, Object> c : Server.db.comments) if (c.get("arc_id").equals(arcId)) n++;
        return n;
    }

    /** An article as ArticleEntity, with the viewer's like. */
    private static Map<String, Object> view(Map<String, Object> a, Req r) {
        String id = (String) a.get("_id");
        Map<String, Object> v = Users.map("arc_id", a.get("arc_id"));
        v.put("aid", id);
        v.put("title", a.get("title"));
        v.put("author", author(a));
        v.put("arc_abstract", a.get("arc_abstract"));
        v.put("thumb", a.get("thumb"));
        v.put("img", a.get("thumb"));
        v.put("like", String.valueOf(((Number) a.get("like")).intValue() + likes(id).size()));
        v.put("comment_count", String.valueOf(comments(id)));
        v.put("click", Readers.str(a.get("click")));
        v.put("view", Readers.str(a.get("click")));
        v.put("is_new", a.get("is_new"));
        v.put("voice", a.containsKey("arc_voice") ? 1 : 0);
        v.put("is_like", r.user() != null && likes(id).contains(r.user().get("user_uid")) ? "1" : "0");
        v.put("time", a.get("create_time"));
        v.put("url", Db.HOST + API + "cms/articleContent?arc_id=" + id);
        return v;
    }

    private static Object show(Req r) {
        Map<String, Object> a = article(r.p("arc_id"));
        String id = (String) a.get("_id");
        a.put("click", ((Number) a.get("click")).intValue() + 1);
        Map<String, Object> me = r.user();
        Map<String, Object> v = view(a, r);
        Map<String, Object> info = Users.map("title", a.get("title"));
        info.put("create_time", a.get("create_time"));
        info.put("comment_count", comments(id));
        info.put("like", Integer.parseInt((String) v.get("like")));
        info.put("is_like", Integer.parseInt((String) v.get("is_like")));
        info.put("is_voice", v.get("voice"));
        info.put("arc_voice", Readers.str(a.get("arc_voice")));
        info.put("arc_voice_title", Readers.str(a.get("arc_voice_title")));
        info.put("article_content", v.get("url"));
        info.put("article_share_url", v.get("url"));
        info.put("tougao_url", HomeFeed.home().get("tougao_url"));
        Map<String, Object> u = Server.db.users.get(Readers.str(a.get("author_uid")));
        Map<String, Object> tarot = Users.map("user_id", u == null ? "" : u.get("user_uid"));
        tarot.put("name", author(a));
        tarot.put("photo", u == null ? Db.DEFAULT_AVATAR : u.get("user_avatar"));
        tarot.put("usign", u == null ? "" : Readers.str(Readers.card(u).get("sign")));
        tarot.put("type", u == null ? 1 : Integer.parseInt((String) u.get("user_type")));
        tarot.put("attention", u != null && me != null && Readers.follows((String) me.get("user_uid"), (String) u.get("user_uid")) ? 1 : 2);
        List<Object> more = new ArrayList<>();
        for (Map<String, Object> o : all()) if (o != a && more.size() < 3) more.add(view(o, r));
        Map<String, Object> d = Users.map("article_info", info);
        d.put("tarot_info", tarot);
        d.put("recommend_list", more);
        return d;
    }

    private static Map<String, Object> find(String cmtId) {
        for (Map<String, Object> c : Server.db.comments) if (Readers.str(c.get("cmt_id")).equals(cmtId)) return c;
        return null;
    }

    private static Map<String, Object> found(String cmtId) {
        Map<String, Object> c = find(cmtId);
        if (c == null) throw new Server.Fail("40018", "评论不存在");
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> praise(Map<String, Object> c) {
        return (Set<String>) c.get("_praise");
    }

    /** A comment as ArticleCommentEntity for the viewer (uid or ""). */
    private static Map<String, Object> comment(Map<String, Object> c, String me) {
        Map<String, Object> u = Server.db.users.get(c.get("uid"));
        Map<String, Object> v = Users.map("cmt_id", c.get("cmt_id"));
        v.put("content", c.get("content"));
        v.put("create_time", c.get("create_time"));
        v.put("user_nickname", u.get("user_nickname"));
        v.put("user_thumb", u.get("user_avatar"));
        v.put("praise", praise(c).size());
        v.put("is_praise", praise(c).contains(me) ? 1 : 0);
        v.put("quote", c.get("quote"));
        return v;
    }
}
