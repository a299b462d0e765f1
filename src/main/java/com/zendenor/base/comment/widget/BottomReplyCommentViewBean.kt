package com.zendenor.base.comment.widget

/**
 * 底部点赞、评论栏的数据
 * @param businessId 点赞的对象
 * @param likeSum 点赞数
 * @param likeStatus 是否已点赞，1为已点赞
 * @param commentSum 评论数
 */
data class BottomReplyCommentViewBean(
    val businessId: String,
    val likeSum: String,
    val likeStatus: Int,
    val commentSum: String,
) {
    val isLike: Boolean
        get() = likeStatus == 1
}
