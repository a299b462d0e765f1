/*
 * Backend stand-in for the app's HTTP backend (stubs/server): the topic / community module
 * (com.zendenor.topic.vm.TopicService, the community endpoints of
 * com.zendenor.base.comment.vm.CommentService and the group endpoints of
 * com.zendenor.base.vm.service.CommonService that the topic screens call).
 */
package stubs.server;

import static stubs.server.RentalHandlers.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Topics and their articles, the recommend and follow feeds, groups (joining, leaving, members) and
 * their discussions, comments and reposts, a person's posts, and the feedback (意见反馈). All need a
 * token.
 *
 * <p>Seed: the top-level "topic" section of data.json, copied into records at start: "topicInfos"
 * {id, name, title, cover, descriptionHtml, heat}; "topicGroups" {id, groupName, groupImg,
 * groupRemark, groupRule, leaderId, needAudit}; "groupMembers" {id, groupId, userId, status (0
 * applying, 2 joined), reason}; "topics" (posts) {id, contentType (1 topic article, 2 community
 * content, 3 group discussion), businessId (the topic, type 1), groupId (type 3), title, content,
 * imageList, imgType, imgUrl, createdBy, createdAt, likeUsers, isTranspond, transpondId};
 * "topicComments" {id, postId, ancestorId, replyUserId, content, createdBy, createdAt};
 * "opinionTypes" {id, name}; "opinionFeedbacks" {id, userId, typeId, note, annex, createdAt, status,
 * answer, answerName, answerTime, answerAnnex}; "topicAdvertisements" (AdBean with a code).
 *
 * <p>Rules: a post is listed newest first; the follow feed holds the community contents of the people
 * the caller follows and the caller's own; joining a group that needs no audit makes the caller a
 * member (2) at once, otherwise the request waits (0); only members speak in a group; leaving removes
 * the membership; a repost is a community content pointing at the original; a feedback starts
 * unanswered (0).
 */
public final class TopicHandlers {

    static final int TOPIC_ARTICLE = 1;
    static final int COMMUNITY_CONTENT = 2;
    static final int GROUP_DISCUSS = 3;

    static final int APPLYING = 0;
    static final int CAN_JOIN = 1;
    static final int JOINED = 2;

    private TopicHandlers() {
    }

    public static void register(Router router, State state) {
        seed(state);

        // ---------------------------------------------------------------- topics (TopicService)

        // getTopicList(pageNum, pageSize) -> ListResponse<TopicDetailsBean>.
        router.register("GET", "topic/v1/info-topic-list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : state.records("topicInfos")) out.add(topicView(state, t));
            return page(out, r);
        });

        // getTopicDetails(id) -> TopicDetailsBean.
        router.register("GET", "topic/v1/info-topic/{id}", r -> topicView(state, topicInfo(state, r.pathParams.get("id"))));

        // getTopicCommentList(businessId, ...) -> the articles posted under the topic (CommentBean).
        router.register("GET", "topic/v1/info-topic-comment-page", r -> {
            State.User me = r.user();
            String topicId = r.required("businessId");
            topicInfo(state, topicId);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newestFirst(state.records("topics"))) {
                if (intOf(p, "contentType") == TOPIC_ARTICLE && topicId.equals(State.str(p, "businessId"))) {
                    out.add(postView(state, me, p));
                }
            }
            return page(out, r);
        });

        // sendTopicComment {businessId, parentCommentId, content, imageList}: without a parent it is
        // a new article under the topic (参与话题), with one it is a comment on that article.
        router.register("POST", "topic/v1/info-topic-comment", r -> {
            State.User me = r.user();
            String content = r.str("content");
            if (content == null) throw ApiError.badRequest("请输入内容");
            String parent = r.str("parentCommentId");
            if (parent != null) {
                JsonObject post = post(state, parent);
                return flagId(addComment(state, me, post, null, null, content));
            }
            JsonObject topic = topicInfo(state, r.required("businessId"));
            JsonObject p = newPost(state, me, TOPIC_ARTICLE, content, images(r.body.get("imageList")));
            p.addProperty("businessId", State.str(topic, "id"));
            return flagId(p);
        });

        // getRecommendList / getTopicRecommendList -> every topic article and community content.
        router.register("GET", "topic/v1/recommend-page", r -> {
            State.User me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newestFirst(state.records("topics"))) {
                int type = intOf(p, "contentType");
                if (type == TOPIC_ARTICLE || type == COMMUNITY_CONTENT) out.add(postView(state, me, p));
            }
            return page(out, r);
        });

        // getFollowRecommendList -> community contents of the people the caller follows, and own.
        router.register("GET", "community/v1/app/content-page", r -> {
            State.User me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newestFirst(state.records("topics"))) {
                int by = intOf(p, "createdBy");
                if (intOf(p, "contentType") == COMMUNITY_CONTENT && (by == me.id || follows(state, me.id, by))) {
                    out.add(postView(state, me, p));
                }
            }
            return page(out, r);
        });

        // getAttentionComment(userId) -> the person's topic articles and community contents.
        router.register("GET", "topic/v1/info-attention-comment", r -> userPosts(state, r, false));

        // getFollowCommentList(userId) -> the person's posts of every kind (社区版个人主页).
        router.register("GET", "community/v1/community-page", r -> userPosts(state, r, true));

        // getCommentDetails(id): one post as CommentBean (文章详情).
        router.register("GET", "comment/v1/comment/{id}", r -> postView(state, r.user(), post(state, r.pathParams.get("id"))));

        // The audit setting of posts: 0, posts show at once.
        router.register("GET", "auditSetting/v1/auditSetting", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            return o;
        });

        // getAdList(code): the enabled adverts with that code (推荐/关注 banner).
        try {
            router.register("GET", "advertise/v1/app/advertisement/list", r -> {
                String code = r.required("code");
                JsonArray out = new JsonArray();
                for (JsonObject ad : state.records("topicAdvertisements")) {
                    JsonElement enabled = ad.get("enabled");
                    boolean on = enabled == null || enabled.isJsonNull() || enabled.getAsBoolean();
                    if (on && code.equals(State.str(ad, "code"))) out.add(ad.deepCopy());
                }
                return out;
            });
        } catch (IllegalStateException alreadyServed) {
            // Another module serves the advert list; its answer is used.
        }

        // ---------------------------------------------------------------- groups

        // getGroupList(auditStatusList) -> GroupBean {avatar, list: the caller's groups in those states}.
        router.register("GET", "community/v1/group/user", r -> {
            State.User me = r.user();
            List<Integer> states = statusList(r.str("auditStatusList"));
            JsonArray list = new JsonArray();
            for (JsonObject m : state.records("groupMembers")) {
                if (intOf(m, "userId") == me.id && states.contains(intOf(m, "status"))) {
                    JsonObject g = state.record("topicGroups", State.str(m, "groupId"));
                    if (g != null) list.add(groupData(state, me, g));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("avatar", me.avatar);
            o.add("list", list);
            return o;
        });

        // getGroupPageList(auditStatusList, pageNum, pageSize) -> ListResponse<GroupDataBean>.
        router.register("GET", "community/v1/group/user/page", r -> {
            State.User me = r.user();
            List<Integer> states = statusList(r.required("auditStatusList"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : state.records("groupMembers")) {
                if (intOf(m, "userId") == me.id && states.contains(intOf(m, "status"))) {
                    JsonObject g = state.record("topicGroups", State.str(m, "groupId"));
                    if (g != null) out.add(groupData(state, me, g));
                }
            }
            return page(out, r);
        });

        // getMoreListGroup(groupName, pageNum, pageSize) -> every group whose name contains the text,
        // with the caller's state (MoreGroupBean).
        router.register("GET", "community/v1/group/user/all", r -> {
            State.User me = r.user();
            String name = r.str("groupName");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : state.records("topicGroups")) {
                String gName = State.str(g, "groupName");
                if (name == null || (gName != null && gName.contains(name))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupId", State.str(g, "id"));
                    o.addProperty("groupName", gName);
                    o.addProperty("groupImg", State.str(g, "groupImg"));
                    o.addProperty("groupUser", memberCount(state, g));
                    o.addProperty("groupUserStatus", userState(state, me.id, g));
                    out.add(o);
                }
            }
            return page(out, r);
        });

        // getGroupUser(groupId) -> GroupUserBean (小组主页).
        router.register("GET", "community/v1/group/{groupId}", r -> {
            State.User me = r.user();
            JsonObject g = group(state, r.pathParams.get("groupId"));
            JsonObject o = new JsonObject();
            o.addProperty("groupId", intOf(g, "id"));
            o.addProperty("groupName", State.str(g, "groupName"));
            o.addProperty("groupImg", State.str(g, "groupImg"));
            o.addProperty("groupUser", memberCount(state, g));
            o.addProperty("groupUserStatus", userState(state, me.id, g));
            o.addProperty("groupRemark", State.str(g, "groupRemark"));
            o.addProperty("groupRule", State.str(g, "groupRule"));
            State.User leader = state.user(intOf(g, "leaderId"));
            o.addProperty("groupLeaderAvatar", leader == null ? "" : leader.avatar);
            return o;
        });

        // JoinGroup {groupId, reason} -> TypeBean {type, status, describe}.
        router.register("POST", "community/v1/user", r -> {
            State.User me = r.user();
            JsonObject g = group(state, r.required("groupId"));
            String reason = r.str("reason");
            if (reason == null) throw ApiError.badRequest("请填写申请原因");
            JsonObject m = membership(state, me.id, intOf(g, "id"));
            if (m != null && intOf(m, "status") == JOINED) throw ApiError.badRequest("你已加入该小组");
            if (m != null) throw ApiError.badRequest("你的申请正在审核中");
            boolean audit = g.has("needAudit") && g.get("needAudit").getAsBoolean();
            m = new JsonObject();
            m.addProperty("id", state.nextId("groupMembers"));
            m.addProperty("groupId", intOf(g, "id"));
            m.addProperty("userId", me.id);
            m.addProperty("status", audit ? APPLYING : JOINED);
            m.addProperty("reason", reason);
            state.records("groupMembers").add(m);
            JsonObject o = new JsonObject();
            o.addProperty("type", true);
            o.addProperty("status", intOf(m, "status"));
            o.addProperty("describe", audit ? "申请已提交，等待审核" : "已加入小组");
            return o;
        });

        // exitGroup(groupId): leaves the group (or withdraws the request).
        router.register("DELETE", "community/v1/user/exit/{groupId}", r -> {
            State.User me = r.user();
            JsonObject g = group(state, r.pathParams.get("groupId"));
            JsonObject m = membership(state, me.id, intOf(g, "id"));
            if (m == null) throw ApiError.badRequest("你不在该小组中");
            state.records("groupMembers").remove(m);
            return AuthHandlers.flag(true);
        });

        // getUserPageList(groupId, auditStatus, pageNum, pageSize, isAdmin) -> the members
        // (UserListBean), with the caller's follow state towards each.
        router.register("GET", "community/v1/user-page", r -> {
            State.User me = r.user();
            JsonObject g = group(state, r.required("groupId"));
            List<Integer> states = statusList(r.str("auditStatus"));
            boolean admin = "1".equals(r.str("isAdmin"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : state.records("groupMembers")) {
                if (intOf(m, "groupId") != intOf(g, "id") || !states.contains(intOf(m, "status"))) continue;
                State.User u = state.user(intOf(m, "userId"));
                if (u == null || (admin && u.id != intOf(g, "leaderId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("userName", name(u));
                o.addProperty("userAvatar", u.avatar);
                o.addProperty("attentionStatus", u.id == me.id ? 0 : attention(state, me.id, u.id));
                out.add(o);
            }
            return page(out, r);
        });

        // getTopicGroupList(groupId?, pageNum, pageSize) -> the discussions of the group, or of every
        // group without one (GroupCommetBean).
        router.register("GET", "community/v1/discuss-page", r -> {
            State.User me = r.user();
            String groupId = r.str("groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newestFirst(state.records("topics"))) {
                if (intOf(p, "contentType") == GROUP_DISCUSS && (groupId == null || groupId.equals(State.str(p, "groupId")))) {
                    out.add(discussView(state, me, p));
                }
            }
            return page(out, r);
        });

        // sendCommentGroupFirst {groupId, discussTitle, discussContent, imageList}: a discussion in
        // the group (members only), or a community content when groupId is empty (发布/发言).
        router.register("POST", "community/v1/discuss", r -> {
            State.User me = r.user();
            String content = r.str("discussContent", "content");
            if (content == null) throw ApiError.badRequest("请输入内容");
            String groupId = r.str("groupId");
            JsonObject p;
            if (groupId == null) {
                p = newPost(state, me, COMMUNITY_CONTENT, content, images(r.body.get("imageList")));
            } else {
                JsonObject g = group(state, groupId);
                JsonObject m = membership(state, me.id, intOf(g, "id"));
                if (m == null || intOf(m, "status") != JOINED) throw ApiError.badRequest("加入小组后才能发言");
                p = newPost(state, me, GROUP_DISCUSS, content, images(r.body.get("imageList")));
                p.addProperty("groupId", intOf(g, "id"));
                p.addProperty("title", r.str("discussTitle"));
            }
            return flagId(p);
        });

        // getCommentGroups(discussId) / getCommentFollows(contentId) -> one post as GroupCommetBean.
        router.register("GET", "community/v1/discuss/{discussId}", r -> discussView(state, r.user(), post(state, r.pathParams.get("discussId"))));
        router.register("GET", "community/v1/content/{contentId}", r -> discussView(state, r.user(), post(state, r.pathParams.get("contentId"))));

        // getCommentChildListFollow(discussId) / getCommentChildListRecharge(contentId): the
        // first-level comments of a post with their replies (RroupListBean).
        router.register("GET", "community/v1/comment-stair-page", r -> comments(state, r, r.required("discussId")));
        router.register("GET", "community/v1/content-comment-stair-page", r -> comments(state, r, r.required("contentId")));

        // sendComment {groupId, discussId, commentContent, ancestorCommentId?, replyUserId?}: a
        // comment (or a reply) on a group discussion.
        router.register("POST", "community/v1/comment", r -> {
            State.User me = r.user();
            JsonObject p = post(state, r.required("discussId"));
            return flagId(addComment(state, me, p, r.str("ancestorCommentId"), r.str("replyUserId"), r.required("commentContent")));
        });

        // sendCommentFollow / sendCommentFollowFirst {contentId, commentContent, ...}: on a content.
        router.register("POST", "community/v1/content/comment", r -> {
            State.User me = r.user();
            JsonObject p = post(state, r.required("contentId"));
            String ancestor = r.str("ancestorCommentId");
            if ("0".equals(ancestor)) ancestor = null;
            String replyUser = r.str("replyUserId");
            if ("0".equals(replyUser)) replyUser = null;
            return flagId(addComment(state, me, p, ancestor, replyUser, r.required("commentContent")));
        });

        // sendReturnCommentItem {contentId | discussId, content}: reposts a post as a community
        // content of the caller (转发).
        router.register("POST", "community/v1/transpond", r -> {
            State.User me = r.user();
            JsonObject original = post(state, r.required("contentId", "discussId"));
            String content = r.str("content");
            if (content == null) throw ApiError.badRequest("请输入转发内容");
            JsonObject p = newPost(state, me, COMMUNITY_CONTENT, content, new JsonArray());
            p.addProperty("isTranspond", 1);
            p.addProperty("transpondId", intOf(original, "id"));
            return flagId(p);
        });

        // ---------------------------------------------------------------- feedback (意见反馈)

        // getQuesstionList -> the feedback types.
        router.register("GET", "foundation/v1/app/opinionType/list", r -> {
            r.user();
            return page(copies(state.records("opinionTypes")), r);
        });

        // getOptionFeedBack {typeId, note, annex} -> FlagBean.
        router.register("POST", "foundation/v1/opinionFeedback", r -> {
            State.User me = r.user();
            Integer typeId = r.integer("typeId");
            if (typeId == null || state.record("opinionTypes", String.valueOf(typeId)) == null) {
                throw ApiError.badRequest("请选择问题类型");
            }
            String note = r.str("note");
            if (note == null) throw ApiError.badRequest("请填写反馈描述");
            JsonObject f = new JsonObject();
            f.addProperty("id", state.nextId("opinionFeedbacks"));
            f.addProperty("userId", me.id);
            f.addProperty("typeId", typeId);
            f.addProperty("note", note);
            f.addProperty("annex", r.str("annex"));
            f.addProperty("createdAt", System.currentTimeMillis());
            f.addProperty("status", 0);
            state.records("opinionFeedbacks").add(f);
            return AuthHandlers.flag(true);
        });

        // getWriteListPage -> the caller's feedback, newest first (WriteListPageBean).
        router.register("GET", "foundation/v1/app/opinionFeedback/page", r -> {
            State.User me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newestFirst(state.records("opinionFeedbacks"))) {
                if (intOf(f, "userId") == me.id) out.add(feedbackView(state, f));
            }
            return page(out, r);
        });

        // getQuesstionDetails(id) -> QuesstionDetailBean; only the caller's own.
        router.register("GET", "foundation/v1/app/opinion/feedback/{id}", r -> {
            State.User me = r.user();
            JsonObject f = state.record("opinionFeedbacks", r.pathParams.get("id"));
            if (f == null || intOf(f, "userId") != me.id) throw ApiError.notFound("反馈不存在");
            return feedbackView(state, f);
        });
    }

    // ---------------------------------------------------------------- seed

    /** Copies the "topic" section of the seed into records (once, at start). */
    static void seed(State state) {
        JsonElement section = state.seed("topic");
        if (!section.isJsonObject()) return;
        for (java.util.Map.Entry<String, JsonElement> en : section.getAsJsonObject().entrySet()) {
            if (!en.getValue().isJsonArray() || !state.records(en.getKey()).isEmpty()) continue;
            for (JsonElement e : en.getValue().getAsJsonArray()) state.records(en.getKey()).add(e.getAsJsonObject().deepCopy());
        }
    }

    // ---------------------------------------------------------------- views

    static JsonObject topicView(State state, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("id", State.str(t, "id"));
        return o;
    }

    /** A post as CommentBean. */
    static JsonObject postView(State state, State.User viewer, JsonObject p) {
        JsonObject o = new JsonObject();
        String id = State.str(p, "id");
        int type = intOf(p, "contentType");
        State.User by = state.user(intOf(p, "createdBy"));
        o.addProperty("id", id);
        o.addProperty("contentId", id);
        o.addProperty("contentType", type);
        o.addProperty("businessType", type);
        if (type == TOPIC_ARTICLE) {
            JsonObject topic = state.record("topicInfos", State.str(p, "businessId"));
            o.addProperty("businessId", State.str(p, "businessId"));
            o.addProperty("businessName", topic == null ? null : State.str(topic, "name"));
            o.addProperty("topicOrConsultName", topic == null ? null : State.str(topic, "name"));
        }
        if (type == GROUP_DISCUSS) {
            JsonObject g = state.record("topicGroups", State.str(p, "groupId"));
            o.addProperty("groupId", State.str(p, "groupId"));
            o.addProperty("groupName", g == null ? null : State.str(g, "groupName"));
        }
        o.addProperty("createdBy", intOf(p, "createdBy"));
        o.addProperty("createdName", by == null ? null : name(by));
        o.addProperty("createdAvatar", by == null ? null : by.avatar);
        o.addProperty("content", State.str(p, "content"));
        o.addProperty("durationTimeDesc", timeDesc(p));
        int likes = State.array(p, "likeUsers").size();
        boolean liked = likedBy(p, viewer.id);
        o.addProperty("like", likes);
        o.addProperty("likeSize", likes);
        o.addProperty("isLike", liked);
        o.addProperty("likeStatus", liked ? 2 : 1);
        int comments = commentCount(state, id);
        o.addProperty("commentSum", String.valueOf(comments));
        o.addProperty("commentSumInt", comments);
        o.addProperty("commentSize", comments);
        o.addProperty("attentionStatus", viewer.id == intOf(p, "createdBy") ? 0 : attention(state, viewer.id, intOf(p, "createdBy")));
        o.add("imageList", imagesOrNull(p, "imageList"));
        o.addProperty("imgType", intOf(p, "imgType") < 0 ? 1 : intOf(p, "imgType"));
        o.addProperty("imgUrl", State.str(p, "imgUrl"));
        addTranspond(state, p, o);
        return o;
    }

    /** A post as GroupCommetBean. */
    static JsonObject discussView(State state, State.User viewer, JsonObject p) {
        JsonObject o = new JsonObject();
        String id = State.str(p, "id");
        State.User by = state.user(intOf(p, "createdBy"));
        JsonObject g = state.record("topicGroups", State.str(p, "groupId"));
        o.addProperty("id", id);
        o.addProperty("discussId", id);
        o.addProperty("contentId", id);
        o.addProperty("groupId", g == null ? null : State.str(g, "id"));
        o.addProperty("groupName", g == null ? null : State.str(g, "groupName"));
        o.addProperty("groupImg", g == null ? null : State.str(g, "groupImg"));
        o.addProperty("discussTitle", State.str(p, "title"));
        o.addProperty("discussContent", State.str(p, "content"));
        o.addProperty("content", State.str(p, "content"));
        o.addProperty("createdBy", intOf(p, "createdBy"));
        o.addProperty("createdName", by == null ? null : name(by));
        o.addProperty("createdAvatar", by == null ? null : by.avatar);
        o.addProperty("durationTimeDesc", timeDesc(p));
        o.addProperty("attentionStatus", viewer.id == intOf(p, "createdBy") ? 0 : attention(state, viewer.id, intOf(p, "createdBy")));
        o.addProperty("discussReply", commentCount(state, id));
        int likes = State.array(p, "likeUsers").size();
        boolean liked = likedBy(p, viewer.id);
        o.addProperty("discussLike", String.valueOf(likes));
        o.addProperty("likeSize", String.valueOf(likes));
        o.addProperty("isLike", liked ? 1 : 0);
        o.addProperty("likeStatus", liked ? 2 : 1);
        o.add("imageList", imagesOrNull(p, "imageList"));
        o.addProperty("imgType", intOf(p, "imgType") < 0 ? 1 : intOf(p, "imgType"));
        o.addProperty("imgUrl", State.str(p, "imgUrl"));
        addTranspond(state, p, o);
        return o;
    }

    private static void addTranspond(State state, JsonObject p, JsonObject o) {
        int transpond = intOf(p, "isTranspond") == 1 ? 1 : 0;
        o.addProperty("isTranspond", transpond);
        if (transpond == 1) {
            JsonObject original = state.record("topics", State.str(p, "transpondId"));
            o.addProperty("transpondId", State.str(p, "transpondId"));
            if (original != null) {
                o.addProperty("transpondContent", State.str(original, "content"));
                o.addProperty("transpondImgType", intOf(original, "imgType") < 0 ? 1 : intOf(original, "imgType"));
                o.add("transpondImgList", imagesOrNull(original, "imageList"));
            }
        }
    }

    /** One page of the first-level comments of a post, each with its replies (RroupListBean). */
    private static JsonObject comments(State state, Request r, String postId) {
        State.User me = r.user();
        JsonObject post = post(state, postId);
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = state.records("topicComments");
        for (JsonObject c : newestFirst(all)) {
            if (!postId.equals(State.str(c, "postId")) || State.str(c, "ancestorId") != null) continue;
            String cid = State.str(c, "id");
            State.User by = state.user(intOf(c, "createdBy"));
            JsonObject o = new JsonObject();
            o.addProperty("id", cid);
            o.addProperty("commentId", cid);
            o.addProperty("groupId", State.str(post, "groupId"));
            o.addProperty("discussId", postId);
            o.addProperty("createdBy", intOf(c, "createdBy"));
            o.addProperty("createdName", by == null ? null : name(by));
            o.addProperty("createdAvatar", by == null ? null : by.avatar);
            o.addProperty("durationTimeDesc", timeDesc(c));
            o.addProperty("commentContent", State.str(c, "content"));
            int likes = State.array(c, "likeUsers").size();
            o.addProperty("commentLike", String.valueOf(likes));
            o.addProperty("isLike", likedBy(c, me.id));
            o.addProperty("likeStatus", likedBy(c, me.id) ? 2 : 1);
            JsonArray replies = new JsonArray();
            for (JsonObject s : all) {
                if (!cid.equals(State.str(s, "ancestorId"))) continue;
                State.User sBy = state.user(intOf(s, "createdBy"));
                State.User to = state.user(intOf(s, "replyUserId"));
                JsonObject so = new JsonObject();
                so.addProperty("id", State.str(s, "id"));
                so.addProperty("ancestorCommentId", cid);
                so.addProperty("groupId", State.str(post, "groupId"));
                so.addProperty("discussId", postId);
                so.addProperty("createdBy", intOf(s, "createdBy"));
                so.addProperty("createdName", sBy == null ? null : name(sBy));
                so.addProperty("replyUserName", to == null ? (by == null ? null : name(by)) : name(to));
                so.addProperty("commentContent", State.str(s, "content"));
                replies.add(so);
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("pageNum", 1);
            sub.addProperty("pageSize", Math.max(1, replies.size()));
            sub.addProperty("total", replies.size());
            sub.addProperty("pages", 1);
            sub.add("list", replies);
            o.add("subCommentPage", sub);
            out.add(o);
        }
        return page(out, r);
    }

    private static JsonObject userPosts(State state, Request r, boolean allKinds) {
        State.User me = r.user();
        String userId = r.required("userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst(state.records("topics"))) {
            int type = intOf(p, "contentType");
            if (!userId.equals(State.str(p, "createdBy"))) continue;
            if (allKinds || type == TOPIC_ARTICLE || type == COMMUNITY_CONTENT) out.add(postView(state, me, p));
        }
        return page(out, r);
    }

    /** GroupDataBean. */
    private static JsonObject groupData(State state, State.User me, JsonObject g) {
        int st = userState(state, me.id, g);
        JsonObject o = new JsonObject();
        o.addProperty("groupId", intOf(g, "id"));
        o.addProperty("groupName", State.str(g, "groupName"));
        o.addProperty("groupImg", State.str(g, "groupImg"));
        o.addProperty("groupUser", memberCount(state, g));
        o.addProperty("groupUserStatus", st);
        o.addProperty("groupUserStatusDesc", st == JOINED ? "已加入" : st == APPLYING ? "审核中" : "未加入");
        return o;
    }

    private static JsonObject feedbackView(State state, JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject type = state.record("opinionTypes", State.str(f, "typeId"));
        o.addProperty("typeName", type == null ? null : State.str(type, "name"));
        o.addProperty("statusDesc", intOf(f, "status") == 1 ? "已答复" : "待答复");
        return o;
    }

    // ---------------------------------------------------------------- records

    private static JsonObject newPost(State state, State.User me, int type, String content, JsonArray images) {
        JsonObject p = new JsonObject();
        p.addProperty("id", state.nextId("topics"));
        p.addProperty("contentType", type);
        p.addProperty("content", content);
        p.add("imageList", images);
        p.addProperty("imgType", 1);
        p.addProperty("createdBy", me.id);
        p.addProperty("createdAt", System.currentTimeMillis());
        p.add("likeUsers", new JsonArray());
        p.addProperty("isTranspond", 0);
        state.records("topics").add(p);
        return p;
    }

    private static JsonObject addComment(State state, State.User me, JsonObject post, String ancestorId, String replyUserId, String content) {
        if (ancestorId != null) {
            JsonObject a = state.record("topicComments", ancestorId);
            if (a == null || !State.str(post, "id").equals(State.str(a, "postId"))) throw ApiError.notFound("评论不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", state.nextId("topicComments"));
        c.addProperty("postId", intOf(post, "id"));
        c.addProperty("ancestorId", ancestorId);
        c.addProperty("replyUserId", replyUserId);
        c.addProperty("content", content);
        c.addProperty("createdBy", me.id);
        c.addProperty("createdAt", System.currentTimeMillis());
        c.add("likeUsers", new JsonArray());
        state.records("topicComments").add(c);
        return c;
    }

    private static JsonObject topicInfo(State state, String id) {
        JsonObject t = state.record("topicInfos", id);
        if (t == null) throw ApiError.notFound("话题不存在");
        return t;
    }

    private static JsonObject post(State state, String id) {
        JsonObject p = state.record("topics", id);
        if (p == null) throw ApiError.notFound("内容不存在");
        return p;
    }

    private static JsonObject group(State state, String id) {
        JsonObject g = state.record("topicGroups", id);
        if (g == null) throw ApiError.notFound("小组不存在");
        return g;
    }

    private static JsonObject membership(State state, int userId, int groupId) {
        for (JsonObject m : state.records("groupMembers")) {
            if (intOf(m, "userId") == userId && intOf(m, "groupId") == groupId) return m;
        }
        return null;
    }

    private static int userState(State state, int userId, JsonObject g) {
        JsonObject m = membership(state, userId, intOf(g, "id"));
        return m == null ? CAN_JOIN : intOf(m, "status");
    }

    private static int memberCount(State state, JsonObject g) {
        int n = 0;
        for (JsonObject m : state.records("groupMembers")) {
            if (intOf(m, "groupId") == intOf(g, "id") && intOf(m, "status") == JOINED) n++;
        }
        return n;
    }

    private static int commentCount(State state, String postId) {
        int n = 0;
        for (JsonObject c : state.records("topicComments")) {
            if (postId.equals(State.str(c, "postId"))) n++;
        }
        return n;
    }

    private static boolean follows(State state, int from, int to) {
        for (JsonObject a : state.records("attentions")) {
            if (intOf(a, "userId") == from && intOf(a, "quiltAttUid") == to) return true;
        }
        return false;
    }

    /** 1 not followed, 2 followed, 3 each other (as MineHandlers). */
    private static int attention(State state, int from, int to) {
        boolean out = follows(state, from, to);
        boolean in = follows(state, to, from);
        return out ? (in ? 3 : 2) : 1;
    }

    private static boolean likedBy(JsonObject o, int userId) {
        for (JsonElement e : State.array(o, "likeUsers")) {
            if (e.getAsInt() == userId) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject flagId(JsonObject created) {
        JsonObject o = AuthHandlers.flag(true);
        o.addProperty("id", State.str(created, "id"));
        return o;
    }

    /** A post's images; null when it has none (the list screens count a missing list as one image). */
    private static JsonElement imagesOrNull(JsonObject o, String key) {
        JsonArray a = State.array(o, key);
        return a.size() == 0 ? com.google.gson.JsonNull.INSTANCE : a.deepCopy();
    }

    private static JsonArray images(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().isEmpty()) out.add(x.getAsString());
            }
        }
        return out;
    }

    private static List<Integer> statusList(String text) {
        List<Integer> out = new ArrayList<>();
        if (text == null) {
            out.add(JOINED);
            return out;
        }
        for (String s : text.split(",")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("状态不是数字: " + s);
            }
        }
        return out;
    }

    private static String name(State.User u) {
        return u.nickname != null ? u.nickname : u.name;
    }

    /** "刚刚", "N分钟前", "N小时前" or "N天前", from createdAt. */
    private static String timeDesc(JsonObject o) {
        long at = o.has("createdAt") && !o.get("createdAt").isJsonNull() ? o.get("createdAt").getAsLong() : System.currentTimeMillis();
        long minutes = Math.max(0, (System.currentTimeMillis() - at) / 60000);
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return (minutes / 60) + "小时前";
        return (minutes / (24 * 60)) + "天前";
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> out = new ArrayList<>(records);
        out.sort(Comparator.comparingLong((JsonObject o) -> o.has("createdAt") && !o.get("createdAt").isJsonNull()
                ? o.get("createdAt").getAsLong() : 0L).thenComparingInt(o -> intOf(o, "id")).reversed());
        return out;
    }

    private static List<JsonObject> copies(List<JsonObject> records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) out.add(o.deepCopy());
        return out;
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return -1;
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
