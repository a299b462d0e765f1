/*
 * Holds an upload outcome: the success flag and the path-to-url map, plus optional video and cover
 * urls. The flag and the map are each exposed under many alias names that read the same backing
 * value.
 */
package com.zendenor.base.utils

/**
 * 文件上传的结果
 * @param flag 是否全部上传成功
 * @param urlMap 图片的压缩路径 -> 上传后的地址，按选择顺序
 * @param videoUrl 视频地址
 * @param coverUrl 视频封面地址
 */
class OssUploadResult(
    val flag: Boolean,
    @get:JvmName("urlMapValue")
    val urlMap: Map<String, String>?,
    val videoUrl: String? = null,
    val coverUrl: String? = null
) {

    /**
     * Renamed for the JVM because its getter would be isSuccess(), the same as the isSuccess()
     * function below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = flag

    val success: Boolean
        get() = flag

    fun isSuccess(): Boolean = flag

    fun notError(): Boolean = flag

    val map: Map<String, String>?
        get() = urlMap

    @get:JvmName("uploadedUrlsValue")
    val uploadedUrls: Map<String, String>?
        get() = urlMap

    fun getUrlMap(): Map<String, String>? = urlMap

    fun getResultMap(): Map<String, String>? = urlMap

    fun getSuccessMap(): Map<String, String>? = urlMap

    fun mapData(): Map<String, String>? = urlMap

    fun data(): Map<String, String>? = urlMap

    /**
     * 全部地址，以逗号分隔
     */
    @get:JvmName("urlValue")
    val url: String
        get() = urlMap?.values?.toList().toImgUrl()

    /**
     * url is rebuilt from the map's values on every read, in the map's iteration order; a null map
     * is passed on as a null list.
     */
    val fileUrl: String
        get() = url

    fun url(): String = url

    fun getUrls(): String = url

    fun uploadedUrls(): String = url
}
