/*
 * Picker callback that shows the first picked picture in the given photo view.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.vehicle.apply.widget.MileagePhotoView

/**
 * 选图结果：第一张图片显示到[view]
 */
class PictureResult(private val view: MileagePhotoView) : (List<PickMediaUtil.PictureBean>) -> Unit {
    override fun invoke(list: List<PickMediaUtil.PictureBean>) {
        // An empty list leaves the view as it was.
        list.firstOrNull()?.let { view.picture = it }
    }
}
