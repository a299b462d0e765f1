package com.zendenor.base.comment.bean

/**
 * 发表评论的结果
 *
 * @param flag 是否成功
 * @param id 新评论的 id
 */
data class FlagIdBean(
    val flag: Boolean = false,
    val id: String? = null
)
