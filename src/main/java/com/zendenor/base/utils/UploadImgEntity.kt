/*
 * Pairs a picked picture with an upload key, generating a date-prefixed random key when none is
 * given.
 */
package com.zendenor.base.utils

import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.photo.toPictureBean
import java.io.File
import java.util.UUID

class UploadImgEntity(
    val img: PickMediaUtil.PictureBean,
    val fileKey: String? = null
) {

    val autoKey: Boolean
        get() = fileKey.isNullOrBlank()

    val key: String
        get() {
            // The local copy lets the compiler smart-cast the property to non-null.
            val fileKey = fileKey
            // A blank key counts as absent, and each read then builds a new UUID, so two reads
            // differ.
            return if (fileKey.isNullOrBlank()) autoFileKey() else fileKey
        }

    // Builds "<yyyyMMdd>/<uuid>_t<last char of thread name without dashes>.png"
    private fun autoFileKey(): String {
        val millis = System.currentTimeMillis()
        return "${DateUtils.DateFormatter2.format(millis, "yyyyMMdd")}/${UUID.randomUUID()}_t${
            Thread.currentThread().name.trim().replace("-", "").last()
        }.png"
    }

    /**
     * Throws if toPictureBean returns null for the path.
     */
    constructor(path: String, fileKey: String? = null) : this(toPictureBean(path)!!, fileKey)

    val file: File
        get() = File(imgPath)
    val imgPath: String
        get() = img.compressPath


}
