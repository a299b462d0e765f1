package com.zendenor.base.comment.bean

import java.io.Serializable

/**
 * 小组讨论或关注的内容
 *
 * @param id 内容 id
 * @param discussId 讨论 id
 * @param discussTitle 讨论标题
 * @param discussContent 讨论内容
 * @param discussReply 评论数
 * @param discussLike 点赞数
 * @param isLike 点赞状态：2 已点赞
 * @param likeSize 关注内容的点赞数
 * @param likeStatus 关注内容的点赞状态：2 已点赞
 * @param contentId 关注内容 id
 * @param imgType 图片类型：2 视频
 * @param imgUrl 视频地址
 */
data class GroupCommetBean(
    val id: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val groupImg: String? = null,
    val discussId: String? = null,
    val discussTitle: String? = null,
    val discussContent: String? = null,
    val content: String? = null,
    val createdBy: Int? = null,
    val createdName: String? = null,
    val createdAvatar: String? = null,
    val durationTimeDesc: String? = null,
    var attentionStatus: Int? = null,
    val discussReply: Int? = null,
    val discussLike: String? = null,
    val isLike: Int? = null,
    val likeSize: String? = null,
    val likeStatus: Int? = null,
    val contentId: String? = null,
    val imageList: List<String>? = null,
    val imgType: Int? = null,
    val imgUrl: String? = null,
    val transpondId: String? = null,
    val transpondContent: String? = null,
    val transpondImgType: Int? = null,
    val transpondImgList: List<String>? = null
) : Serializable
