package com.zendenor.user.ui

import com.zendenor.utils.photo.PickMediaUtil

class PictureConfigLambda(private val aty:UserInfoAty) : (PickMediaUtil.PickMediaBean)->Unit {
    /**
     * Caps selection at one picture and routes the result to uploadImg through UploadImgReference.
     */
    private fun configurePicker(showPhotoDialog: PickMediaUtil.PickMediaBean){
        showPhotoDialog.apply {
            setMaxSelectNum(1)
            setPictureResult(UploadImgReference(aty))
        }
    }
    override fun invoke(p1: PickMediaUtil.PickMediaBean) {
        configurePicker(p1)
    }
}
