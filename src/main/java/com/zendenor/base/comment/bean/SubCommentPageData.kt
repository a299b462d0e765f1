package com.zendenor.base.comment.bean

/**
 * 二级评论
 *
 * @param ancestorCommentId 所属的一级评论 id
 * @param replyUserName 被回复人
 */
data class SubCommentPageData(
    val id: String? = null,
    val ancestorCommentId: String? = null,
    val groupId: String? = null,
    val discussId: String? = null,
    val createdBy: Int? = null,
    val createdName: String? = null,
    val replyUserName: String? = null,
    val commentContent: String? = null
)
