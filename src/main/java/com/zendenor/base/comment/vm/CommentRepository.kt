/*
 * Exposes comment, reply, like, group and listing requests by handing CommentService and a request
 * block to requestBaseByFlow, which returns a Flow<Resource<T>>. The request is either a lambda
 * whose receiver is the service, so calls inside it reach the service method of the same name, or
 * a prebuilt action or call object passed in its place. The third argument is null for every like,
 * read, join, exit and delete call, and for every send call it is a block that copies the caller's
 * showLoading (default true) into isShowLoading. The class holds no fields, so its methods carry
 * no shared state and need no call order.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.OverData
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.bean.DianzanListBean
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.bean.MoreGroupBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.bean.SubCommentPageData
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow

/**
 * Wraps the comment service calls as flows of [Resource]; the send calls can show a loading state.
 */
class CommentRepository{
    /**
     * Passes commentId straight to the service with no loading block.
     */
    fun likeFollowsComments(commentId: String): Flow<Resource<FlagBean>>
        = requestBaseByFlow(CommentService::class.java,{ likeFollowsComments(commentId) }, null)
    /**
     * Hands over a prebuilt LikeTopicAction instead of a lambda; likeStatus defaults to 1, so
     * likeTopic(id) sends 1 and any other status must be passed explicitly.
     */
    fun likeTopic(id: String, likeStatus: Int=1): Flow<Resource<FlagBean>>
        = requestBaseByFlow(CommentService::class.java,LikeTopicAction(id, likeStatus), null)
    fun likeTopics(id: String, discussId: String): Flow<Resource<FlagBean>>
        = requestBaseByFlow(CommentService::class.java,LikeTopicsAction(id, discussId), null)
    /**
     * SendCommentConsultLambda is built from the entity and its invoke runs inside run, where both
     * that object and the service receiver are in scope; the entity goes through without the
     * trimming that sendComment applies.
     */
    fun sendCommentConsult(
        entity: ReplyCommentEntity,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>>
        = requestBaseByFlow(CommentService::class.java,{ SendCommentConsultLambda(entity).run { invoke() } }, { isShowLoading = showLoading })

    /**
     * A null imageList is replaced by a new empty mutable list before SendCommentFollowLambda is
     * built, so it never receives null images; imgUrl stays nullable, e.g. content "hi" with no
     * images sends an empty list and imgUrl null.
     */
    fun sendCommentFollow(
        content: String,
        imageList: MutableList<String>? = null,
        imgType: Int,
        imgUrl: String? = null,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>>
        = requestBaseByFlow(CommentService::class.java,{ SendCommentFollowLambda(content, imageList ?: mutableListOf(), imgType, imgUrl).run { invoke() } }, { isShowLoading = showLoading })

    /**
     * The call object is invoked with this, the block's service receiver, so the request runs
     * against the service instance that requestBaseByFlow supplies.
     */
    fun sendCommentFollowFirst(
        contentId: Int,
        content: String,
        commentLevel: Int,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>>
        = requestBaseByFlow(CommentService::class.java,{ SendCommentFollowFirstCall(contentId, content, commentLevel)(this) }, { isShowLoading = showLoading })

    /**
     * Arguments reach SendCommentGroupFirstCall by position, so their order must match its
     * constructor; commentLevel is passed through unchecked.
     */
    fun sendCommentGroupFirst(
        groupId: Int,
        discussId: String,
        commentContent: String,
        commentLevel: Int,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,{ SendCommentGroupFirstCall(groupId, discussId, commentContent, commentLevel)(this) }, { isShowLoading = showLoading })

    /**
     * Unlike its neighbours, the block calls the function sendCommentGroupSecondLambda directly
     * instead of building an object; ancestorCommentId and replyCommentId are Strings while
     * replyUserId is an Int, and all seven values keep the listed order.
     */
    fun sendCommentGroupSecond(
        groupId: Int,
        discussId: String,
        commentContent: String,
        ancestorCommentId: String,
        replyUserId: Int,
        replyCommentId: String,
        commentLevel: Int,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,{ sendCommentGroupSecondLambda(groupId, discussId, commentContent, ancestorCommentId, replyUserId, replyCommentId, commentLevel) }, { isShowLoading = showLoading })

    /**
     * orEmpty() turns a null imageList into an empty list, so a post without images sends an empty
     * list rather than null.
     */
    fun sendCommentPocket(
        groupId: String,
        discussTitle: String,
        discussContent: String,
        imageList: MutableList<String>? = null,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,{ sendCommentPocketLambda(groupId, discussTitle, discussContent, imageList.orEmpty()) }, { isShowLoading = showLoading })
    /**
     * The ancestor, reply-user and reply-comment ids are all Ints here, whereas
     * sendCommentGroupSecond takes two of them as Strings, so callers must convert ids to match
     * whichever method they use.
     */
    fun sendFollowFirst(
        contentId: Int,
        content: String,
        commentLevel: Int,
        ancestorCommentId: Int,
        replyUserId: Int,
        replyCommentId: Int,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,{ SendFollowFirstLambda(contentId, content, commentLevel, ancestorCommentId, replyUserId, replyCommentId)(this) }, { isShowLoading = showLoading })

    fun sendReturnCommentItem(
        contentId: String,
        content: String,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,{ SendReturnCommentItemLambda(contentId, content)(this) }, { isShowLoading = showLoading })

    /**
     * SendReturnTopicCommentCall is passed as the request itself rather than wrapped in a lambda,
     * so it has to fit wherever requestBaseByFlow expects a request block.
     */
    fun sendReturnTopicCommentItem(
        groupId: String,
        discussId: String,
        content: String,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,
        SendReturnTopicCommentCall(groupId, discussId, content), { isShowLoading = showLoading })

    /**
     * Forwards the whole entity to SendTopicCommentCall; no content trimming happens on this path.
     */
    fun sendTopicComment(
        entity: ReplyCommentEntity,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java,SendTopicCommentCall(entity), { isShowLoading = showLoading })

    /**
     * 发送评论/回复，内容去掉首尾空白
     */
    fun sendComment(
        entity: ReplyCommentEntity,
        showLoading: Boolean = true
    ): Flow<Resource<FlagIdBean>> = requestBaseByFlow(CommentService::class.java, {
        // This resolves to the service's sendComment, since the lambda's service receiver is
        // searched before the repository and the argument is a built body, not a
        // ReplyCommentEntity. trim removes leading and trailing whitespace, so "  ok \n" is sent
        // as "ok", a blank string becomes "", and null content stays null through the safe call.
        sendComment(
            BodyBuilder.build(
                "businessId" to entity.businessId,
                "parentCommentId" to entity.parentCommentId,
                "beenReplierCommentId" to entity.beenReplierCommentId,
                "content" to entity.content?.trim(),
                "imageList" to entity.imageList
            )
        )
    }, { isShowLoading = showLoading })

    /**
     * Unlike the other group calls it returns a TypeBean rather than a FlagBean, and it shows no
     * loading state although it writes data.
     */
    fun JoinGroup(groupId: String, reason: String): Flow<Resource<TypeBean>> = requestBaseByFlow(CommentService::class.java,{ JoinGroupLambda(groupId, reason).run { invoke() } }, null)
    fun deleteComment(id: String): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,{ deleteComment(id) }, null)

    fun exitGroup(groupId: String): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,{ exitGroup(groupId) }, null)

    /**
     * The inner getAuditSetting() takes no arguments, just like this method, and still reaches the
     * service because the receiver lookup order picks the service first.
     */
    fun getAuditSetting(): Flow<Resource<OverData>> = requestBaseByFlow(CommentService::class.java,{ getAuditSetting() }, null)

    /**
     * pageNum and pageSize come first and subPageNum and subPageSize second; none is range-checked
     * here, so a zero or negative value reaches the service unchanged.
     */
    fun getCommentChildAllList(
        commentId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ): Flow<Resource<ListResponse<CommentBean>>> = requestBaseByFlow(CommentService::class.java,{ getCommentChildAllList(commentId,
        pageNum, pageSize, subPageNum, subPageSize) }, null)

    /**
     * Takes the same five arguments in the same order as getCommentChildAllList but calls a
     * different service endpoint.
     */
    fun getCommentChildList(
        commentId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ): Flow<Resource<ListResponse<CommentBean>>> = requestBaseByFlow(CommentService::class.java, { getCommentChildList(commentId,
        pageNum, pageSize, subPageNum, subPageSize) }, null)

    /**
     * Pages by discussId and yields RroupListBean items, like getCommentChildListRecharge below.
     */
    fun getCommentChildListFollow(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<RroupListBean>>> = requestBaseByFlow(CommentService::class.java,
        { getCommentChildListFollow(discussId, pageNum, pageSize) }, null)

    fun getCommentChildListRecharge(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<RroupListBean>>> = requestBaseByFlow(CommentService::class.java,
       { getCommentChildListRecharge(discussId, pageNum, pageSize) }, null)

    fun getCommentDetails(id: String): Flow<Resource<CommentBean>> = requestBaseByFlow(CommentService::class.java,{ getCommentDetails(id) }, null)

    fun getCommentFollows(id: String): Flow<Resource<GroupCommetBean>>
        = requestBaseByFlow(CommentService::class.java,{ getCommentFollows(id) }, null)
    fun getCommentGroups(id: String): Flow<Resource<GroupCommetBean>>
        = requestBaseByFlow(CommentService::class.java,{ getCommentGroups(id) }, null)
    /**
     * The like list, the forward list and their follow variants below share this discussId,
     * pageNum and pageSize shape and all yield DianzanListBean pages.
     */
    fun getCommentLikeListPage(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<DianzanListBean>>>
        = requestBaseByFlow(CommentService::class.java,{ getCommentLikeListPage(discussId, pageNum, pageSize) }, null)
    fun getCommentList(
        businessId: String,
        pageNum: Int,
        pageSize: Int,
        subPageNum: Int,
        subPageSize: Int
    ): Flow<Resource<ListResponse<CommentBean>>> = requestBaseByFlow(CommentService::class.java,{ getCommentList(businessId, pageNum, pageSize, subPageNum, subPageSize) }, null)

    /**
     * Pages by ancestorCommentId and yields SubCommentPageData, the same shape as
     * getFollowSecondChildListRecharge.
     */
    fun getCommentSecondChildListRecharge(
        ancestorCommentId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<SubCommentPageData>>> =
        requestBaseByFlow(CommentService::class.java,{ getCommentSecondChildListRecharge(ancestorCommentId, pageNum, pageSize) }, null)

    fun getCommentTranspondPage(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<DianzanListBean>>>
        = requestBaseByFlow(CommentService::class.java,{ getCommentTranspondPage(discussId, pageNum, pageSize) }, null)

    fun getFollowLikeListPage(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<DianzanListBean>>>
        = requestBaseByFlow(CommentService::class.java,{ getFollowLikeListPage(discussId, pageNum, pageSize) }, null)
    fun getFollowSecondChildListRecharge(
        ancestorCommentId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<SubCommentPageData>>> =
        requestBaseByFlow(CommentService::class.java,{ getFollowSecondChildListRecharge(ancestorCommentId, pageNum, pageSize) }, null)

    fun getFollowTranspondPage(
        discussId: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<DianzanListBean>>>
        = requestBaseByFlow(CommentService::class.java,{ getFollowTranspondPage(discussId, pageNum, pageSize) }, null)

    /**
     * groupName defaults to null and is forwarded as null, leaving it to the service how a missing
     * name affects the list.
     */
    fun getMoreListGroup(
        groupName: String? = null,
        pageNum: Int,
        pageSize: Int
    ): Flow<Resource<ListResponse<MoreGroupBean>>> = requestBaseByFlow(CommentService::class.java,{ getMoreListGroup(groupName, pageNum, pageSize) }, null)


    /**
     * businessId and businessType are nullable but have no defaults, so callers must pass them
     * even when they are null; likeStatus still defaults to 1.
     */
    fun likeComment(id: String,likeStatus: Int=1,businessId: Int?,businessType: Int?): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,LikeCommentCall(id, likeStatus, businessId, businessType), null)

    fun likeComments(commentId: String): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,{ likeComments(commentId) }, null)

    /**
     * Uses a LikeConsultAction object as the request, with likeStatus defaulting to 1.
     */
    fun likeConsult(id: String,likeStatus: Int=1): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,LikeConsultAction(id, likeStatus), null)

    /**
     * Takes only the id and has no status argument, unlike likeTopic and likeConsult.
     */
    fun likeFollows(id: String): Flow<Resource<FlagBean>> = requestBaseByFlow(CommentService::class.java,LikeFollowsAction(id), null)
}
