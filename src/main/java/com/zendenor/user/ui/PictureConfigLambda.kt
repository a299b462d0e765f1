/*
 * Sets a media pick to allow one picture and routes the result through UploadImgReference to the
 * activity's uploadImg.
 */
package com.zendenor.user.ui

import com.zendenor.utils.photo.PickMediaUtil

class PictureConfigLambda(private val aty:UserInfoAty) : (PickMediaUtil.PickMediaBean)->Unit {
    private fun configurePicker(pickMediaBean: PickMediaUtil.PickMediaBean){
        pickMediaBean.apply {
            setMaxSelectNum(1)
            setPictureResult(UploadImgReference(aty))
        }
    }
    override fun invoke(pickMediaBean: PickMediaUtil.PickMediaBean) {
        configurePicker(pickMediaBean)
    }
}
