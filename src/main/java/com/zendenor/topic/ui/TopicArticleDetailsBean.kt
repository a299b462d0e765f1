package com.zendenor.topic.ui

import java.io.Serializable

/**
 * 打开话题文章详情页时传递的数据
 *
 * @param id 文章（评论）id
 * @param userId 作者 id
 * @param timeDesc 发布时间的描述
 * @param businessName 所属话题名称
 * @param attentionStatus 对作者的关注状态
 * @param posComment 打开后是否定位到评论列表
 */
class TopicArticleDetailsBean(
    var id: String? = null,
    var userId: String? = null,
    var timeDesc: String? = null,
    var businessName: String? = null,
    var attentionStatus: Int? = null,
    var posComment: Boolean = false
) : Serializable
