package com.zendenor.base.comment.bean

import com.zendenor.base.bean.ListResponse

/**
 * 小组/关注内容下的一级评论
 *
 * @param commentId 一级评论 id
 * @param ancestorCommentId 所属的一级评论 id
 * @param commentContent 评论内容
 * @param commentLike 点赞数
 * @param likeStatus 点赞状态：2 已点赞
 * @param subCommentPage 二级评论
 */
data class RroupListBean(
    val id: String? = null,
    val commentId: String? = null,
    val ancestorCommentId: String? = null,
    val groupId: String? = null,
    val discussId: String? = null,
    val createdBy: Int? = null,
    val createdName: String? = null,
    val createdAvatar: String? = null,
    val durationTimeDesc: String? = null,
    val commentContent: String? = null,
    val commentLike: String = "0",
    val isLike: Boolean = false,
    val likeStatus: Int? = null,
    val subCommentPage: ListResponse<SubCommentPageData>? = null
)
