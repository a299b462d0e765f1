package com.zendenor.base.widget

import com.zendenor.utils.photo.PickMediaUtil

/**
 * 选择图片：最多选择的数量、已选中的图片、选择完成后的回调
 */
typealias PickPhoto = (
    maxCount: Int,
    selected: List<PickMediaUtil.PictureBean>?,
    callback: (List<PickMediaUtil.PictureBean>) -> Unit,
) -> Unit
