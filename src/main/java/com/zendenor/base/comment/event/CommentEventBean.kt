package com.zendenor.base.comment.event

import com.zendenor.base.comment.bean.CommentBean

/**
 * 二级评论的增删事件
 *
 * @param index 一级评论在列表中的位置
 * @param commentBean 增删的二级评论
 */
data class CommentEventBean(
    val index: Int?,
    val commentBean: CommentBean?
)
