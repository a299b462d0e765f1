/*
 * Uploads each picked file to the app server, choosing the video or image request from the path.
 * It waits for the completed result and stores the image url, or the whole video result, in
 * UploadUtils under the entity's record key. A failed entity only clears allSuccess, and the loop
 * goes on.
 */
package com.zendenor.base.utils

import android.content.Context
import com.zendenor.base.repository.CommonRepository
import kotlinx.coroutines.flow.first

/**
 * 直传到应用自己的服务端：图片走 common/v1/file-upload，视频走 common/v1/video-upload
 */
class DirectUploadImpl : FileUploadInf {

    private val repository by lazy { CommonRepository() }

    override suspend fun upload(context: Context, list: List<UploadImgEntity>): Boolean {
        var allSuccess = true
        list.forEach { entity ->
            val record = entity.img.toRecord()
            val path = entity.imgPath
            val isVideo = isVideoFile(path)
            val flow = if (isVideo) repository.directUploadVideo(path) else repository.directUploadImg(path)
            // If the flow ends without a complete emission, first throws NoSuchElementException to
            // the caller.
            val resource = flow.first { it.complete }
            val data = resource.data
            val url = data?.url
            when {
                !resource.success || data == null -> allSuccess = false
                // This is checked before the url test, so a video result counts as a success even
                // when its url is blank.
                isVideo -> UploadUtils.uploadVideoMap[record] = data
                url.isNullOrBlank() -> allSuccess = false
                else -> UploadUtils.uploadMap[record] = url
            }
        }
        return allSuccess
    }

    companion object {
        /**
         * Created on the first getDefImpl call and reused after that; Java calls that getter as
         * defImplOf.
         */
        private val defImpl by lazy { DirectUploadImpl() }

        @JvmName("defImplOf")
        fun getDefImpl(): DirectUploadImpl = defImpl
    }
}
