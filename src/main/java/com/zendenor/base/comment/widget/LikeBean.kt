/*
 * Mutable holder for one like button's state; every field is nullable, and like is a second name
 * for isLike.
 */
package com.zendenor.base.comment.widget

/**
 * 点赞按钮的数据
 * @param type 评论类型 [com.zendenor.base.comment.bean.CommentEnum.type]
 * @param id 点赞的对象
 */
class LikeBean(
    var type: Int? = null,
    var id: String? = null,
    var businessId: Int? = null,
    var businessType: Int? = null,
    var discussId: String? = null,
    var likeNum: Int? = 0,
    var isLike: Boolean? = false,
    var isGoneLikeNum: Boolean? = false,
) {
    /** 与 [isLike] 相同 */
    @get:JvmName("getLikeAlias")
    @set:JvmName("setLikeAlias")
    var like: Boolean?
        get() = isLike
        set(value) {
            // Writes through to isLike, so both names always hold one value.
            isLike = value
        }
}
