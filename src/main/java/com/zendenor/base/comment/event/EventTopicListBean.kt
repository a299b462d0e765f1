package com.zendenor.base.comment.event

/**
 * 话题详情改变后通知列表刷新
 *
 * @param id 话题 id
 * @param attentionStatus 关注状态
 * @param commentSum 评论数
 * @param likeSum 点赞数
 * @param likeStatus 当前用户的点赞状态
 */
data class EventTopicListBean(
    val id: String,
    val attentionStatus: Int,
    val commentSum: String,
    val likeSum: String,
    val likeStatus: Int?
)
