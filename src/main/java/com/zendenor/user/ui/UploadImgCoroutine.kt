/*
 * Failure path of an image upload: hides the loading dialog and shows a failure toast.
 */
package com.zendenor.user.ui

import com.zendenor.utils.app.ToastUtils2

class UploadImgCoroutine(private val aty:UserInfoAty){
    fun invokeSuspend() {
        aty.loadDialog.hide()
        ToastUtils2.showToast("上传失败")
    }
}
