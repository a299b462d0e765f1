/*
 * Serializable data classes exchanged with the web page over the bridge. BaseWebData wraps a
 * native reply with a message, a code and a payload. The other classes describe the arguments of
 * single bridge calls, with nullable fields so that keys missing from the page's data stay null.
 */
package com.zendenor.web.bean

import java.io.Serializable

/**
 * 原生回给H5的数据：code 200 成功
 */
data class BaseWebData<T>(
    val message: String? = null,
    val code: Int = 200,
    val data: T? = null,
) : Serializable {
    /**
     * success always sets code 200 and the message "success", while error always sets code -1, so
     * the page can tell the two apart by code alone.
     */
    companion object {
        fun <T> success(data: T?): BaseWebData<T> = BaseWebData("success", 200, data)

        fun <T> error(message: String?, data: T?): BaseWebData<T> = BaseWebData(message, -1, data)
    }
}

/** getToken 的结果，未登录时 token 为空 */
data class TokenBean(val token: String?) : Serializable

/** webCallback：code 10000 表示需退出登录并重新同意协议 */
data class CodeValueData(val code: Int? = null, val value: String? = null) : Serializable

/** 上传后的图片 */
data class ImageBean(val url: String?, val name: String?) : Serializable

/** saveImageToPhoto：要保存到相册的图片 */
data class ImagePhotoBean(val imgUrl: String? = null) : Serializable

/**
 * chooseImage：可选来源 album、camera、video，最多 [count] 张
 */
data class ChooseImageBean(
    val count: Int? = null,
    val sourceType: List<String>? = null,
    val isCamera: Boolean? = null,
) : Serializable

/** login：登录后是否回到当前页并刷新 */
data class ToLoginBean(val refresh: Boolean? = null) : Serializable

/** openNewWebView：新开的页面，[closeCurWeb] 为 true 时关闭当前页 */
data class OpenNewWebViewBean(val url: String? = null, val closeCurWeb: Boolean? = null) : Serializable

/**
 * setNavigationBar 或链接的 uiparams：标题栏与状态栏的样式，为空的项不改
 */
data class NavigationBarBean(
    val isHide: Boolean? = null,
    val backgroundColor: String? = null,
    val isWebImmersive: Boolean? = null,
    val statusBarBackgroundColor: String? = null,
    val statusBarLightMode: Boolean? = null,
    val hideBottomLine: Boolean? = null,
    val titleTextColor: String? = null,
    val titleTextSize: Float? = null,
    val title: String? = null,
) : Serializable
