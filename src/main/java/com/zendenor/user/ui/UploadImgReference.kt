package com.zendenor.user.ui

import com.zendenor.utils.photo.PickMediaUtil

/**
 * Picker result callback as a named function type that passes the picked pictures list straight to
 * the activity's uploadImg.
 */
class UploadImgReference(private val aty:UserInfoAty) : (List<PickMediaUtil.PictureBean>)->Unit{
    private fun onPicturesPicked(pictures: List<PickMediaUtil.PictureBean>){
        aty.uploadImg(pictures)
    }
    override fun invoke(pictures: List<PickMediaUtil.PictureBean>) {
        onPicturesPicked(pictures)
    }
}
