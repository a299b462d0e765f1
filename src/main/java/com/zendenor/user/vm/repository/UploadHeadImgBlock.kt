/*
 * Keeps one faceImage string and, when invoked, sends it as the only field of the uploadHeadImg
 * request body, returning the unsent Call.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.user.vm.service.MineService
import retrofit2.Call

class UploadHeadImgBlock(private val faceImage: String) {
    suspend operator fun invoke(
        service: MineService
    ): Call<BaseData<Any>> {
        return service.uploadHeadImg(
            BodyBuilder.build("faceImage" to faceImage)
        )
    }
}
