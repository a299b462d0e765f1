package com.zendenor.utils.config

/**
 * 媒体类型
 */
object CommonConfig {
    /**
     * Media-type keys; callers compare against these string values.
     */
    const val TYPE_ALBUM = "album"//相册
    const val TYPE_CAMERA = "camera"//相机
    const val TYPE_VIDEO = "video"//选择视频
}
