/*
 * Provides a cache folder for compressed photos and turns a file path string into a PictureBean
 * with a random id.
 */
package com.zendenor.utils.photo

import com.blankj.utilcode.util.Utils
import com.zendenor.utils.photo.PickMediaUtil.PictureBean
import java.io.File
import java.util.Random

typealias PictureResult = (List<PictureBean>) -> Unit

val PHOTO_COMPRESS_SAVE_PATH = File(Utils.getApp().cacheDir, "compress").apply {
    if (!exists()) {
        mkdirs()
    }
}.absolutePath

/**
 * 扩展方法 - 将图片文件的[String]扩展成[PictureBean]
 */
fun String?.toPictureBean(): PictureBean? {
    // Null or blank paths give null.
    if (this.isNullOrBlank()) return null
    return PictureBean(Random().nextLong(), this, this, false)
}
