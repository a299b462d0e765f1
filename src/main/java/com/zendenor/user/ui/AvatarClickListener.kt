/*
 * Opens the media picker when the avatar row is tapped, allowing one picture, and passes the
 * picked result to the activity's image upload.
 */
package com.zendenor.user.ui

import android.view.View
import android.widget.LinearLayout
import com.zendenor.base.config.IBaseHelper
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.clickEnable

class AvatarClickListener(
    private val view:View,
    private val aty:UserInfoAty
)  : View.OnClickListener{
    override fun onClick(v: View?) {
        if(view.clickEnable()){
            (v as LinearLayout)
            // Camera-only builds pass a single camera action; other builds use the picker's
            // default action list.
            if(IBaseHelper.isCameraOnly()){
                aty.pickMediaUtil.showPhotoDialog(actionList = listOf(PickMediaUtil.PictureAction.CAMERA),
                    block = {
                        setMaxSelectNum(1)
                        setPictureResult { aty.uploadImg(it) }
                    })
            }else{
                aty.pickMediaUtil.showPhotoDialog(
                    block = {
                        setMaxSelectNum(1)
                        setPictureResult { aty.uploadImg(it) }
                    })
            }
        }
    }
}
