package com.zendenor.base.comment.bean

/**
 * 发表评论或回复的参数
 *
 * 同义的参数：bizType 同 [type]；parentId 同 [parentCommentId]；replyId、commentId、beenReplyId、beenReplierId 同
 * [beenReplierCommentId]；id、currentBeanId 同 [currentCommentId]；replyName、toUserName、beReplyName 同
 * [beenReplierName]；imageUrls 同 [imageList]。
 *
 * @param type 评论类型 [CommentEnum.getType]
 * @param businessId 所属业务 id
 * @param parentCommentId 一级评论 id
 * @param beenReplierCommentId 被回复的评论 id
 * @param currentCommentId 当前的评论 id
 * @param beenReplierUserId 被回复人 id
 * @param beenReplierName 被回复人
 * @param content 内容
 * @param imageList 图片
 */
class ReplyCommentEntity(
    type: Int = 0,
    val businessId: String? = null,
    parentCommentId: String? = null,
    beenReplierCommentId: String? = null,
    currentCommentId: String? = null,
    val beenReplierUserId: String? = null,
    beenReplierName: String? = null,
    var content: String? = null,
    imageList: List<String>? = null,
    bizType: Int? = null,
    parentId: String? = null,
    replyId: String? = null,
    commentId: String? = null,
    beenReplyId: String? = null,
    beenReplierId: String? = null,
    id: String? = null,
    currentBeanId: String? = null,
    replyName: String? = null,
    toUserName: String? = null,
    beReplyName: String? = null,
    imageUrls: List<String>? = null
) {
    val type: Int = bizType ?: type
    val parentCommentId: String? = parentCommentId ?: parentId
    val beenReplierCommentId: String? = beenReplierCommentId ?: replyId ?: commentId ?: beenReplyId ?: beenReplierId
    val currentCommentId: String? = currentCommentId ?: id ?: currentBeanId
    val beenReplierName: String? = beenReplierName ?: replyName ?: toUserName ?: beReplyName
    var imageList: List<String>? = imageList ?: imageUrls

    fun copy(
        content: String? = this.content,
        imageList: List<String>? = this.imageList
    ): ReplyCommentEntity = ReplyCommentEntity(
        type, businessId, parentCommentId, beenReplierCommentId, currentCommentId, beenReplierUserId,
        beenReplierName, content, imageList
    )
}
