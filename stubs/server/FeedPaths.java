package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yy.util.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import static server.ServerStandIn.route;

/**
 * Dynamic (feed) paths: create, list (all, one user's, followed users'), detail, delete, like /
 * unlike, comment, comment list, delete comment; the topics (talks) a dynamic may go under.
 */
public class FeedPaths {
    public static void register() {
        for (String name : new String[]{"今日心情", "周末去哪儿", "晒晒美食"}) {
            JSONObject topic = new JSONObject();
            topic.put("id", ServerStandIn.state().newId());
            topic.put("name", name);
            topic.put("can_click", true); // a row's topic tag opens the topic's page
            ServerStandIn.state().topics.put(topic.getIntValue("id"), topic);
        }
        route("/api/talks/recommend", (req, state) -> {
            // The topic square: the topics, under the name the app's TopicSquareP reads.
            JSONObject answer = ServerState.ok();
            answer.put("talks", topics(state));
            return answer;
        });
        route("/api/feeds/create", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            JSONObject feed = new JSONObject();
            int id = state.newId();
            feed.put("id", id);
            feed.put("user_id", me.getIntValue("id"));
            feed.put("content", req.get("content"));
            feed.put("type", req.get("type"));
            JSONArray images = new JSONArray();
            for (String url : req.get("image_urls").split(",")) {
                if (!url.isEmpty()) images.add(url);
            }
            feed.put("image_urls", images);
            feed.put("video_url", req.get("video_url"));
            feed.put("cover_url", req.get("cover_url"));
            // A voice clip: its url and length in seconds.
            feed.put("audio_url", req.get("audio_url"));
            feed.put("duration", req.getInt("duration", 0));
            feed.put("topic_id", req.get("topic_id"));
            feed.put("created_at", ServerState.now());
            state.dynamics.put(id, feed);
            return ServerState.okWith(view(feed, state, me.getIntValue("id")));
        });
        route("/api/feeds", (req, state) -> list(req, state, 0));
        route("/api/feeds/user", (req, state) -> list(req, state, 1));
        route("/api/feeds/follow", (req, state) -> list(req, state, 2));
        route("/api/feeds/detail", (req, state) -> {
            JSONObject feed = state.dynamics.get(req.getInt("id", 0));
            if (feed == null) {
                return ServerState.error(-1, "no such dynamic");
            }
            JSONObject answer = ServerState.okWith(view(feed, state, viewer(req, state)));
            answer.put("success", true); // Dynamic.isSuccess() reads its own flag
            return answer;
        });
        route("/api/feeds/delete", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject feed = state.dynamics.get(req.getInt("id", 0));
            if (me == null) {
                return ServerState.needLogin();
            }
            if (feed == null || feed.getIntValue("user_id") != me.getIntValue("id")) {
                return ServerState.error(-1, "no such dynamic of yours");
            }
            state.dynamics.remove(feed.getIntValue("id"));
            return ServerState.ok();
        });
        route("/api/feeds/like", (req, state) -> like(req, state, true));
        route("/api/feeds/unlike", (req, state) -> like(req, state, false));
        // Who liked the dynamic (feed_id), as the detail page lists them.
        route("/api/feeds/like_list", (req, state) -> {
            int feedId = req.getInt("feed_id", req.getInt("id", 0));
            if (!state.dynamics.containsKey(feedId)) {
                return ServerState.error(-1, "no such dynamic");
            }
            List<JSONObject> likes = new ArrayList<>();
            for (String pair : state.dynamicLikes) {
                JSONObject user = pair.endsWith(">" + feedId) ? state.user(Integer.parseInt(pair.split(">")[0])) : null;
                if (user != null) {
                    JSONObject like = new JSONObject();
                    like.put("user_id", user.getIntValue("id"));
                    like.put("nickname", user.getString("nickname"));
                    like.put("avatar_url", user.getString("avatar_url"));
                    like.put("sex", user.getIntValue("sex"));
                    likes.add(like);
                }
            }
            JSONObject answer = ServerState.page(likes, req, "feed_likes");
            answer.put("num", likes.size());
            return answer;
        });
        route("/api/feeds/comment", (req, state) -> {
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            int feedId = req.getInt("feed_id", req.getInt("id", 0));
            if (!state.dynamics.containsKey(feedId)) {
                return ServerState.error(-1, "no such dynamic");
            }
            JSONObject comment = new JSONObject();
            int id = state.newId();
            comment.put("id", id);
            comment.put("feed_id", feedId);
            comment.put("user_id", me.getIntValue("id"));
            comment.put("nickname", me.getString("nickname"));
            comment.put("avatar_url", me.getString("avatar_url"));
            comment.put("content", req.get("content"));
            comment.put("reply_user_id", req.get("reply_user_id"));
            comment.put("reply_comment_id", req.get("reply_comment_id"));
            comment.put("created_at", ServerState.now());
            state.comments.put(id, comment);
            JSONObject answer = ServerState.okWith(comment(comment));
            // DynamicComment reads its own success flag and the dynamic's comment count.
            answer.put("success", true);
            answer.put("num", String.valueOf(view(state.dynamics.get(feedId), state, 0).getIntValue("comment_num")));
            return answer;
        });
        route("/api/feeds/comment_list", (req, state) -> {
            int feedId = req.getInt("feed_id", req.getInt("id", 0));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject comment : state.comments.values()) {
                if (comment.getIntValue("feed_id") == feedId) list.add(comment(comment));
            }
            // The detail page's DynamicListP reads feed_comments and their count num.
            JSONObject answer = ServerState.page(list, req, "feed_comments");
            answer.put("num", list.size());
            return answer;
        });
        route("/api/feeds/delete_comment", (req, state) -> {
            JSONObject me = state.me(req);
            JSONObject comment = state.comments.get(req.getInt("id", 0));
            if (me == null) {
                return ServerState.needLogin();
            }
            // A comment's author or its dynamic's owner may delete it.
            JSONObject feed = comment == null ? null : state.dynamics.get(comment.getIntValue("feed_id"));
            if (comment == null || comment.getIntValue("user_id") != me.getIntValue("id")
                    && (feed == null || feed.getIntValue("user_id") != me.getIntValue("id"))) {
                return ServerState.error(-1, "no such comment of yours");
            }
            state.comments.remove(comment.getIntValue("id"));
            // As /api/feeds/comment: DynamicComment's success flag and the dynamic's new comment count.
            JSONObject answer = ServerState.ok();
            answer.put("success", true);
            answer.put("num", String.valueOf(feed == null ? 0 : view(feed, state, 0).getIntValue("comment_num")));
            return answer;
        });
        route("/api/feeds/user_forbidden_status", (req, state) -> {
            JSONObject user = state.user(req.getInt("user_id", viewer(req, state)));
            if (user == null) {
                return ServerState.error(-1, "no such user");
            }
            JSONObject answer = ServerState.ok();
            answer.put("status", user.getIntValue("feed_forbidden"));
            return answer;
        });
        route("/api/feeds/forbidden", (req, state) -> {
            // Only a user's own feed status may be set here (the stand-in has no staff accounts).
            JSONObject me = state.me(req);
            if (me == null) {
                return ServerState.needLogin();
            }
            if (req.getInt("user_id", 0) != me.getIntValue("id")) {
                return ServerState.error(-1, "not allowed");
            }
            me.put("feed_forbidden", req.getInt("status", 0));
            JSONObject answer = ServerState.ok();
            answer.put("status", me.getIntValue("feed_forbidden"));
            return answer;
        });
    }

    private static int viewer(Req req, ServerState state) {
        JSONObject me = state.me(req);
        return me == null ? 0 : me.getIntValue("id");
    }

    /**
     * kind 0: everyone's, 1: one user's (user_id, default the caller), 2: followed users'; a
     * topic_id keeps that topic's only.
     */
    private static JSONObject list(Req req, ServerState state, int kind) {
        int myId = viewer(req, state);
        int userId = req.getInt("user_id", myId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject feed : state.dynamics.values()) {
            int author = feed.getIntValue("user_id");
            boolean match = kind == 0 ? !state.blocks.contains(myId + ">" + author)
                    : kind == 1 ? author == userId
                    : state.follows.contains(myId + ">" + author);
            if (req.has("topic_id")) {
                match = match && req.get("topic_id").equals(feed.getString("topic_id"));
            }
            if (match) {
                list.add(0, view(feed, state, myId));
            }
        }
        return ServerState.page(list, req, "feeds");
    }

    private static JSONObject like(Req req, ServerState state, boolean like) {
        JSONObject me = state.me(req);
        if (me == null) {
            return ServerState.needLogin();
        }
        int feedId = req.getInt("feed_id", req.getInt("id", 0));
        if (!state.dynamics.containsKey(feedId)) {
            return ServerState.error(-1, "no such dynamic");
        }
        String pair = me.getIntValue("id") + ">" + feedId;
        if (like) {
            state.dynamicLikes.add(pair);
        } else {
            state.dynamicLikes.remove(pair);
        }
        JSONObject answer = ServerState.ok();
        answer.put("like_num", likes(state, feedId));
        answer.put("is_like", like);
        // Like.isSuccess() reads its own flag.
        answer.put("success", true);
        return answer;
    }

    private static int likes(ServerState state, int feedId) {
        int n = 0;
        for (String pair : state.dynamicLikes) {
            if (pair.endsWith(">" + feedId)) n++;
        }
        return n;
    }

    static JSONObject view(JSONObject feed, ServerState state, int viewerId) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(feed));
        int id = feed.getIntValue("id");
        JSONObject author = state.user(feed.getIntValue("user_id"));
        if (author != null) {
            copy.put("user", state.view(author, viewerId));
        }
        copy.put("like_num", likes(state, id));
        copy.put("is_like", state.dynamicLikes.contains(viewerId + ">" + id));
        int comments = 0;
        for (JSONObject comment : state.comments.values()) {
            if (comment.getIntValue("feed_id") == id) comments++;
        }
        copy.put("comment_num", comments);
        // The time the row shows, worded as the app's lists word times (as the visitors' rows).
        copy.put("show_at_text", DateTimeUtils.getShowTime(feed.getLongValue("created_at") * 1000));
        // The names the app's Dynamic reads: the pictures, the video and its cover, the topic.
        copy.put("preview_urls", feed.get("image_urls"));
        copy.put("file_urls", feed.get("image_urls"));
        String video = feed.getString("video_url");
        copy.put("video", video != null && !video.isEmpty());
        if (video != null && !video.isEmpty()) {
            JSONObject videoForm = new JSONObject();
            videoForm.put("url", video);
            videoForm.put("thumbUrl", feed.getString("cover_url"));
            copy.put("videoForm", videoForm);
            copy.put("videoPreviewUrl", feed.getString("cover_url"));
        }
        JSONObject topic = state.topics.get(feed.getIntValue("topic_id"));
        if (topic != null) {
            copy.put("talk", topic(topic, state));
        }
        return copy;
    }

    /** A comment as the app's DynamicComment reads it: its text is its message. */
    static JSONObject comment(JSONObject comment) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(comment));
        copy.put("message", comment.getString("content"));
        // a comment's time text, worded as the dynamic's (the comment row shows it beside the name)
        copy.put("show_at_text", DateTimeUtils.getShowTime(comment.getLongValue("created_at") * 1000));
        return copy;
    }

    /** A topic with its counts: the dynamics under it, their comments and authors. */
    static JSONObject topic(JSONObject topic, ServerState state) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(topic));
        java.util.Set<Integer> feeds = new java.util.HashSet<>();
        java.util.Set<Integer> users = new java.util.HashSet<>();
        for (JSONObject feed : state.dynamics.values()) {
            if (feed.getIntValue("topic_id") == topic.getIntValue("id")) {
                feeds.add(feed.getIntValue("id"));
                users.add(feed.getIntValue("user_id"));
            }
        }
        int comments = 0;
        for (JSONObject comment : state.comments.values()) {
            if (feeds.contains(comment.getIntValue("feed_id"))) comments++;
        }
        copy.put("feed_amount", String.valueOf(feeds.size()));
        copy.put("comment_amount", String.valueOf(comments));
        copy.put("user_amount", String.valueOf(users.size()));
        return copy;
    }

    /** The topics, as the publish configuration and the topic pages list them. */
    static JSONArray topics(ServerState state) {
        JSONArray list = new JSONArray();
        for (JSONObject topic : state.topics.values()) {
            list.add(topic(topic, state));
        }
        return list;
    }
}
