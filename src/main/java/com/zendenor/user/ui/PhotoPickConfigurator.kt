/*
 * Configures a media pick request to allow one selection and passes the picked result to the
 * owning UserInfoAty, which uploads it through uploadImg.
 */
package com.zendenor.user.ui

import com.zendenor.utils.photo.PickMediaUtil

/**
 * 处理照片选择的配置
 */
internal class PhotoPickConfigurator(private val aty: UserInfoAty) {

    fun configure(pickMediaBean: PickMediaUtil.PickMediaBean) {
        pickMediaBean.apply {
            maxSelectNum = 1
            pictureResult = { aty.uploadImg(it) }
        }
    }
}
