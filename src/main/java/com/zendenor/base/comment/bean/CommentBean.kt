package com.zendenor.base.comment.bean

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.RecommendAdapterInf

/**
 * 评论，也用于话题、关注内容等列表项
 *
 * 同义的构造参数：parentId、commentId 同 [parentCommentId]；replyUserId、replyCreatedBy 同 [beenReplierUserId]；
 * replyUserName、replyCreatedName 同 [beenReplierName]；replyId、beenReplierId 同 [beenReplierCommentId]；
 * durationTime、updatedTime 同 [durationTimeDesc]。
 *
 * @param createdBy 评论人 id
 * @param businessId 所属业务 id
 * @param parentCommentId 一级评论 id
 * @param beenReplierCommentId 被回复的评论 id
 * @param beenReplierUserId 被回复人 id
 * @param beenReplierName 被回复人
 * @param subCommentPage 二级评论
 * @param like 点赞数
 * @param isLike 是否已点赞
 * @param likeStatus 点赞状态：2 已点赞
 * @param commentSum 评论数
 * @param isTranspond 1 转发的内容
 * @param contentType 内容类型
 * @param imgType 图片类型：2 视频
 */
class CommentBean(
    var id: String? = null,
    parentCommentId: String? = null,
    var businessId: String? = null,
    var businessType: Int? = null,
    var businessName: String? = null,
    var createdBy: Int? = null,
    var createdName: String? = null,
    var createdAvatar: String? = null,
    content: String? = null,
    durationTimeDesc: String? = null,
    beenReplierCommentId: String? = null,
    beenReplierUserId: String? = null,
    beenReplierName: String? = null,
    /** 本地回复得到的评论 id */
    val currentReplyUserId: String? = null,
    parentId: String? = null,
    commentId: String? = null,
    replyId: String? = null,
    beenReplierId: String? = null,
    replyUserId: String? = null,
    replyCreatedBy: String? = null,
    replyUserName: String? = null,
    replyCreatedName: String? = null,
    durationTime: String? = null,
    updatedTime: String? = null
) : RecommendAdapterInf {

    var parentCommentId: String? = parentCommentId ?: parentId ?: commentId

    @get:JvmName("contentValue")
    var content: String? = content

    @get:JvmName("durationTimeDescValue")
    var durationTimeDesc: String? = durationTimeDesc ?: durationTime ?: updatedTime

    var beenReplierCommentId: String? = beenReplierCommentId ?: replyId ?: beenReplierId
    var beenReplierUserId: String? = beenReplierUserId ?: replyUserId ?: replyCreatedBy
    var beenReplierName: String? = beenReplierName ?: replyUserName ?: replyCreatedName

    var subCommentPage: ListResponse<CommentBean>? = null

    var like: Int? = null

    @get:JvmName("isLikeValue")
    var isLike: Boolean? = null

    var likeStatus: Int? = null

    /** 关注内容的点赞数 */
    var likeSize: Int? = null

    var commentSum: String? = null

    /** 本地累计的评论数 */
    var commentSumInt: Int = 0

    /** 关注内容的评论数 */
    var commentSize: Int? = null

    var attentionStatus: Int? = null

    var imageList: List<String>? = null
    var imgType: Int? = null

    /** 视频地址 */
    var imgUrl: String? = null

    @get:JvmName("isTranspondValue")
    var isTranspond: Int? = null

    var contentType: Int? = null

    /** 话题或资讯名称 */
    var topicOrConsultName: String? = null

    /** 关注内容 id */
    var contentId: String? = null
    var groupId: String? = null
    var groupName: String? = null

    /** 转发的原内容 */
    var transpondId: String? = null
    var transpondContent: String? = null
    var transpondImgType: Int? = null
    var transpondImgList: List<String>? = null

    fun getContent(): String? = content

    fun getDurationTimeDesc(): String? = durationTimeDesc

    fun isLike(): Boolean = isLike == true

    /** 关注内容是否已点赞 */
    fun trueLike(): Boolean = likeStatus == 2

    fun isTranspond(): Int = isTranspond ?: 0

    /** 是否回复的是二级评论 */
    fun hasReply(): Boolean = beenReplierUserId != null && beenReplierCommentId != parentCommentId
}
