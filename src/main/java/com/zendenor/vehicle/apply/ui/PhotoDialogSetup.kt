/*
 * Sets up a media-picker request that allows one photo and uses a PictureResult built from the
 * held view as its result.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.vehicle.apply.widget.MileagePhotoView

class PhotoDialogSetup(
    private val view: MileagePhotoView
) {

    fun configurePhotoDialog(bean: PickMediaUtil.PickMediaBean) {
        bean.maxSelectNum = 1
        bean.pictureResult = PictureResult(view)
    }
}
