// Part of the stand-in for the app's server: news (sections, their articles newest first, an
// article with the caller's like, likes, shares and comments) and the older article list.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        s.route(API + "v2/news/getNewsSection", r -> {
            JSONArray sections = new JSONArray();
            for (JSONObject section : s.table("newsSections")) {
                sections.put(json("sectionId", section.optInt("id"), "sectionName", section.optString("sectionName")));
            }
            return TruckServer.ok("", sections);
        });
        s.route(API + "v2/news/getNewsList", r -> {
            List<JSONObject> articles = HomeRoutes.byField(newest(s), "sectionId", r.get("sectionId"));
            JSONArray rows = new JSONArray();
            JSONArray page = TruckServer.page(articles, TruckServer.number(r.get("page"), 1), PAGE_SIZE);
            for (int i = 0; i < page.length(); i++) {
                JSONObject a = page.optJSONObject(i);
                rows.put(json("newsId", a.optInt("id"), "title", a.opt("title"), "image", a.opt("image"), "imageType", a.opt("imageType"),
                        "tagName", a.opt("tagName"), "isTop", a.opt("isTop"), "createTime", a.opt("createTime")));
            }
            JSONObject reply = TruckServer.ok("", rows);
            put(reply, "totalPages", (articles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return reply;
        });
        s.route(API + "v2/news/getNewsDetail", r -> {
            JSONObject article = s.find("news", r.get("newsId"));
            if (article == null) {
                return TruckServer.fail("该文章不存在");
            }
            JSONObject data = BuyRoutes.copy(article);
            put(data, "voteStatus", like(s, article, r.get("userId")) == null ? 0 : 1);
            return TruckServer.ok("", data);
        });
        // type 1 likes, 0 takes the like back; a user likes an article once.
        s.route(API + "v2/news/addGoodCount", r -> {
            JSONObject article = s.find("news", r.get("newsId"));
            if (article == null || s.users.get(TruckServer.number(r.get("userId"), 0)) == null) {
                return TruckServer.fail(article == null ? "该文章不存在" : "请先登录");
            }
            JSONObject like = like(s, article, r.get("userId"));
            if ("1".equals(r.get("type")) && like == null) {
                s.insert("newsLikes", json("newsId", article.optInt("id"), "userId", TruckServer.number(r.get("userId"), 0)));
                put(article, "goodCount", article.optInt("goodCount") + 1);
            } else if ("0".equals(r.get("type")) && like != null) {
                s.table("newsLikes").remove(like);
                put(article, "goodCount", article.optInt("goodCount") - 1);
            }
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "goodCount", article.optInt("goodCount"));
            return reply;
        });
        s.route(API + "v2/news/addShareCount", r -> {
            JSONObject article = s.find("news", r.get("newsId"));
            if (article == null) {
                return TruckServer.fail("该文章不存在");
            }
            put(article, "shareCount", article.optInt("shareCount") + 1);
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "shareCount", article.optInt("shareCount"));
            return reply;
        });
        s.route(API + "v2/news/saveComments", r -> {
            String comment = r.get("content").trim();
            if (s.find("news", r.get("newsId")) == null || s.users.get(TruckServer.number(r.get("userId"), 0)) == null) {
                return TruckServer.fail(s.find("news", r.get("newsId")) == null ? "该文章不存在" : "请先登录");
            }
            if (comment.isEmpty() || comment.length() > 50) {
                return TruckServer.fail("评论须为1-50个字");
            }
            s.insert("newsComments", json("newsId", TruckServer.number(r.get("newsId"), 0), "userId", TruckServer.number(r.get("userId"), 0),
                    "comment", comment, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "reply", ""));
            return TruckServer.ok("", null);
        });
        // The article's comments, newest first, with the author's name and photo and the reply.
        s.route(API + "v2/news/getNewsComments", r -> {
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject c : HomeRoutes.byField(s.table("newsComments"), "newsId", r.get("newsId"))) {
                JSONObject user = s.users.get(c.optInt("userId"));
                comments.add(0, json("nickName", user == null ? "" : user.optString("nickName"), "headPhoto", user == null ? "" : user.optString("photo"),
                        "createTime", c.opt("createTime"), "comment", c.opt("comment"), "reply", c.opt("reply")));
            }
            return TruckServer.ok("", AppRoutes.list(comments));
        });
        // The older list: every article newest first, the top one marked iconType 2 (shown above the
        // rows, so not counted among them).
        s.route(API + "v2/truck/morenews", r -> {
            JSONArray rows = new JSONArray();
            JSONArray page = TruckServer.page(newest(s), TruckServer.number(r.get("page"), 1), PAGE_SIZE);
            for (int i = 0; i < page.length(); i++) {
                JSONObject a = page.optJSONObject(i);
                rows.put(json("name", a.opt("title"), "url", a.opt("htmlUrl"), "imageUrl", a.opt("image"),
                        "iconType", "1".equals(a.optString("isTop")) ? "2" : "1", "createdate", millis(a.optString("createTime"))));
            }
            JSONObject reply = TruckServer.ok("", rows);
            put(reply, "totalNumber", s.table("news").size() - HomeRoutes.byField(s.table("news"), "isTop", "1").size());
            return reply;
        });
    }

    /** The articles, newest first. */
    static List<JSONObject> newest(TruckServer s) {
        List<JSONObject> out = new ArrayList<>(s.table("news"));
        out.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return out;
    }

    private static JSONObject like(TruckServer s, JSONObject article, String userId) {
        for (JSONObject like : s.table("newsLikes")) {
            if (like.optInt("newsId") == article.optInt("id") && like.optString("userId").equals(userId)) {
                return like;
            }
        }
        return null;
    }

    private static long millis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
