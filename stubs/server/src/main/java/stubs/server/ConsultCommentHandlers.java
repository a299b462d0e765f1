/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the comments on information articles
 * (the consult endpoints of com.zendenor.base.comment.vm.CommentService).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments on the information articles ("consults" of ActivityHandlers) and their replies. All need
 * a token.
 *
 * <p>Records: "consultComments" {id, consultId, parentId (the first-level comment a reply is under;
 * none for a first-level comment), replyCommentId, replyUserId, content, createdBy, createdAt} (seeded
 * with minutesAgo instead of createdAt).
 *
 * <p>Rules: an article's first-level comments are listed newest first, each with a page of its
 * replies in the order they were made; a first-level comment's id in place of the article's gives
 * that comment alone with its replies paged (the all-replies dialog asks so; comment ids are kept
 * apart from article ids). A comment needs content and an article that exists; a reply names its
 * first-level comment (parentCommentId) or the comment it answers (beenReplierCommentId), which
 * must exist, and joins the thread of that comment's first-level comment.
 */
public final class ConsultCommentHandlers {

    private static final String KIND = "consultComments";

    private ConsultCommentHandlers() {
    }

    public static void register(Router router, State state) {
        long now = System.currentTimeMillis();
        for (JsonObject c : state.records(KIND)) {
            if (!c.has("createdAt")) c.addProperty("createdAt", now - c.get("minutesAgo").getAsLong() * 60_000L);
        }

        // getCommentList(businessId, pageNum, pageSize, subPageNum, subPageSize).
        router.register("GET", "consult/v1/consult-comment-page", r -> {
            r.user();
            String businessId = r.required("businessId");
            List<JsonObject> firstLevel = new ArrayList<>();
            if (state.record("consults", businessId) != null) {
                for (JsonObject c : state.records(KIND)) {
                    if (businessId.equals(State.str(c, "consultId")) && !c.has("parentId")) firstLevel.add(c);
                }
                firstLevel.sort(Comparator.comparingLong((JsonObject c) -> c.get("createdAt").getAsLong()).reversed());
            } else {
                JsonObject c = state.record(KIND, businessId);
                if (c == null || c.has("parentId")) throw ApiError.notFound("资讯不存在");
                firstLevel.add(c);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : firstLevel) {
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject s : state.records(KIND)) {
                    if (State.str(c, "id").equals(State.str(s, "parentId"))) replies.add(view(state, s));
                }
                JsonObject o = view(state, c);
                o.addProperty("commentSum", String.valueOf(replies.size()));
                o.addProperty("commentSumInt", replies.size());
                o.add("subCommentPage", page(replies, r.intOr(1, "subPageNum"), r.intOr(10, "subPageSize")));
                out.add(o);
            }
            return page(out, r.intOr(1, "pageNum"), r.intOr(10, "pageSize"));
        });

        // sendCommentConsult {businessId, parentCommentId, beenReplierCommentId, content, imageList}.
        router.register("POST", "consult/v1/consult-comment", r -> {
            State.User me = r.user();
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) throw ApiError.badRequest("请输入评论内容");
            String consultId = r.required("businessId");
            if (state.record("consults", consultId) == null) throw ApiError.notFound("资讯不存在");
            JsonObject c = new JsonObject();
            String parentId = r.str("parentCommentId");
            String answered = r.str("beenReplierCommentId");
            if (parentId != null || answered != null) {
                JsonObject replied = state.record(KIND, answered != null ? answered : parentId);
                if (replied == null || !consultId.equals(State.str(replied, "consultId"))) throw ApiError.notFound("评论不存在");
                c.addProperty("parentId", replied.has("parentId") ? State.str(replied, "parentId") : State.str(replied, "id"));
                c.addProperty("replyCommentId", State.str(replied, "id"));
                c.addProperty("replyUserId", replied.get("createdBy").getAsInt());
            }
            int id = state.nextId(KIND);
            c.addProperty("id", id);
            c.addProperty("consultId", consultId);
            c.addProperty("content", content.trim());
            c.addProperty("createdBy", me.id);
            c.addProperty("createdAt", System.currentTimeMillis());
            state.records(KIND).add(c);
            JsonObject o = new JsonObject();
            o.addProperty("flag", true);
            o.addProperty("id", String.valueOf(id));
            return o;
        });
    }

    /** A comment as CommentBean. */
    private static JsonObject view(State state, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(c, "id"));
        o.addProperty("businessId", State.str(c, "consultId"));
        if (c.has("parentId")) o.addProperty("parentCommentId", State.str(c, "parentId"));
        int by = c.get("createdBy").getAsInt();
        State.User author = state.user(by);
        o.addProperty("createdBy", by);
        o.addProperty("createdName", author == null ? "" : author.name);
        o.addProperty("createdAvatar", author == null ? "" : author.avatar);
        o.addProperty("content", State.str(c, "content"));
        if (c.has("replyUserId")) {
            State.User replied = state.user(c.get("replyUserId").getAsInt());
            o.addProperty("beenReplierCommentId", State.str(c, "replyCommentId"));
            o.addProperty("beenReplierUserId", State.str(c, "replyUserId"));
            o.addProperty("beenReplierName", replied == null ? "" : replied.name);
        }
        long minutes = Math.max(0, (System.currentTimeMillis() - c.get("createdAt").getAsLong()) / 60000);
        o.addProperty("durationTimeDesc", minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
                : minutes < 24 * 60 ? (minutes / 60) + "小时前" : (minutes / (24 * 60)) + "天前");
        o.addProperty("like", 0);
        o.addProperty("isLike", false);
        return o;
    }

    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = Math.max(1, pageSize);
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", all.size());
        o.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        o.add("list", list);
        return o;
    }
}
