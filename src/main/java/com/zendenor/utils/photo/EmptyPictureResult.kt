/*
 * No-op default picture callback that ignores every delivered list.
 */
package com.zendenor.utils.photo

/**
 * 空实现：默认的图片结果回调
 */
internal object EmptyPictureResult : (List<PickMediaUtil.PictureBean>) -> Unit {
    override fun invoke(pictures: List<PickMediaUtil.PictureBean>) {
        // 不处理任何结果
    }
}
