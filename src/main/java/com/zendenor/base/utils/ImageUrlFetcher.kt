/*
 * Exposes ImageFetcher's download as a public call that returns the local file uri.
 */
package com.zendenor.base.utils

import android.content.Context
import java.io.IOException

/**
 * 带 token 下载图片到缓存目录，返回本地文件的 uri
 */
class ImageUrlFetcher(context: Context) : ImageFetcher(context) {

    @Throws(IOException::class)
    fun fetchImageUrl(url: String): String = downloadImage(url)
}
