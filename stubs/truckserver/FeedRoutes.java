// Part of the stand-in for the app's server: the truck-owner feed (tags, posts with pictures, comments,
// likes, reports), newest first, five a page before the id the app sends as maxId.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedRoutes {
    private static final String API = "truck/api/v1/";
    private static final int PAGE = 5;

    static void register(TruckServer s) {
        s.route(API + "feedService/tag/get/list", r -> TruckServer.ok("", new JSONArray(s.table("feedTags"))));
        s.route(API + "feedService/get/list", r -> TruckServer.ok("", posts(s, r, null)));
        s.route(API + "feedService/get/customerList", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", posts(s, r, String.valueOf(r.userId))) : TruckServer.fail("请先登录"));
        s.route(API + "feedService/get/one", r -> {
            JSONObject feed = s.find("feeds", r.get("feedId"));
            return feed == null ? TruckServer.fail("帖子不存在") : TruckServer.ok("", show(s, feed, r.userId));
        });
        s.route(API + "feedService/comment/get/list", r -> {
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : newest(s.table("feedComments"))) {
                int id = comment.optInt("id");
                if (comment.optString("feedId").equals(r.get("feedId")) && id > TruckServer.number(r.get("sinceId"), 0)
                        && id < TruckServer.number(r.get("maxId"), Integer.MAX_VALUE)) {
                    comments.add(comment(s, comment));
                }
            }
            return TruckServer.ok("", TruckServer.page(comments, 1, PAGE));
        });
        s.route(API + "feedService/create", r -> {
            String content = r.get("content").trim();
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (s.find("feedTags", r.get("tagId")) == null) {
                return TruckServer.fail("请选择标签");
            }
            if (content.isEmpty() && r.get("pics").isEmpty() || content.length() > 300) {
                return TruckServer.fail(content.length() > 300 ? "内容最多300个字" : "请输入内容或添加图片");
            }
            JSONArray pics = new JSONArray();
            for (String name : r.get("pics").split("\\|")) {
                if (!name.isEmpty()) {
                    pics.put(name);
                }
            }
            s.insert("feeds", json("customerId", r.userId, "tagId", r.get("tagId"), "content", content, "picList", pics,
                    "city", r.get("city"), "location", r.get("location"), "latitude", r.get("latitude"),
                    "longitude", r.get("longitude"), "isTop", false, "createTime", System.currentTimeMillis()));
            return TruckServer.ok("发布成功", null);
        });
        s.route(API + "feedService/comment/create", r -> {
            String content = r.get("content").trim();
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (s.find("feeds", r.get("feedId")) == null) {
                return TruckServer.fail("帖子不存在");
            }
            if (content.isEmpty() || content.length() > 150) {
                return TruckServer.fail("评论内容为1到150个字");
            }
            s.insert("feedComments", json("feedId", r.get("feedId"), "customerId", r.userId,
                    "replyCustomerId", r.get("replyCustomerId"), "content", content, "createTime", System.currentTimeMillis()));
            return TruckServer.ok("评论成功", null);
        });
        s.route(API + "feedService/like/create", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (s.find("feeds", r.get("feedId")) == null) {
                return TruckServer.fail("帖子不存在");
            }
            if (liked(s, r.get("feedId"), r.userId)) {
                return TruckServer.fail("您已经赞过了");
            }
            s.insert("feedLikes", json("feedId", r.get("feedId"), "customerId", r.userId));
            return TruckServer.ok("点赞成功", null);
        });
        s.route(API + "feedService/delete", r -> {
            JSONObject feed = s.find("feeds", r.get("id"));
            if (feed == null || feed.optInt("customerId") != r.userId) {
                return TruckServer.fail("帖子不存在");
            }
            s.table("feeds").remove(feed);
            return TruckServer.ok("删除成功", null);
        });
        s.route(API + "commonReportService/feed/create", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (s.find("feeds", r.get("feedId")) == null || r.get("reason").isEmpty()) {
                return TruckServer.fail(r.get("reason").isEmpty() ? "请选择举报原因" : "帖子不存在");
            }
            s.insert("feedReports", json("feedId", r.get("feedId"), "customerId", r.userId, "reason", r.get("reason"),
                    "content", r.get("content")));
            return TruckServer.ok("举报成功，我们会尽快处理", null);
        });
    }

    /** A page of posts, of the tag sent (all when empty) and of one customer when given, older than maxId. */
    private static JSONArray posts(TruckServer s, TruckServer.Request r, String customerId) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject feed : newest(s.table("feeds"))) {
            if ((r.get("tagId").isEmpty() || feed.optString("tagId").equals(r.get("tagId")))
                    && (customerId == null || feed.optString("customerId").equals(customerId))
                    && feed.optInt("id") < TruckServer.number(r.get("maxId"), Integer.MAX_VALUE)) {
                posts.add(show(s, feed, r.userId));
            }
        }
        return TruckServer.page(posts, 1, PAGE);
    }

    /** A post as the app reads it: its customer, tag, counts, whether the caller liked it and its four newest comments. */
    private static JSONObject show(TruckServer s, JSONObject feed, int userId) {
        JSONObject post = new JSONObject();
        for (String key : new String[]{"id", "content", "location", "latitude", "longitude", "isTop", "createTime", "picList"}) {
            put(post, key, feed.opt(key));
        }
        put(post, "customer", customer(s, feed.optString("customerId")));
        put(post, "feedTag", s.find("feedTags", feed.optString("tagId")));
        int likes = 0;
        for (JSONObject like : s.table("feedLikes")) {
            likes += like.optString("feedId").equals(feed.optString("id")) ? 1 : 0;
        }
        put(post, "likeCount", likes);
        put(post, "liked", liked(s, feed.optString("id"), userId));
        JSONArray top = new JSONArray();
        int comments = 0;
        for (JSONObject comment : newest(s.table("feedComments"))) {
            if (comment.optString("feedId").equals(feed.optString("id")) && comments++ < 4) {
                top.put(comment(s, comment));
            }
        }
        put(post, "commentCount", comments);
        put(post, "topCommentList", top);
        return post;
    }

    private static JSONObject comment(TruckServer s, JSONObject comment) {
        JSONObject shown = json("id", comment.opt("id"), "content", comment.opt("content"), "createTime", comment.opt("createTime"),
                "customer", customer(s, comment.optString("customerId")));
        if (!comment.optString("replyCustomerId").isEmpty()) {
            put(shown, "replyCustomer", customer(s, comment.optString("replyCustomerId")));
        }
        return shown;
    }

    /** A user as the feed shows them: id and the phone with its middle four digits hidden. */
    private static JSONObject customer(TruckServer s, String id) {
        JSONObject user = s.users.get(TruckServer.number(id, 0));
        String tel = user == null ? "" : user.optString("tel");
        return json("id", id, "mobile", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
    }

    private static boolean liked(TruckServer s, String feedId, int userId) {
        for (JSONObject like : s.table("feedLikes")) {
            if (like.optString("feedId").equals(feedId) && like.optInt("customerId") == userId) {
                return true;
            }
        }
        return false;
    }

    /** The records, highest id first. */
    private static List<JSONObject> newest(List<JSONObject> records) {
        List<JSONObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return sorted;
    }
}
