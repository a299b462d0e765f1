/*
 * Receiver for the requestListener DSL. onSuccess and onFail each store one callback, with a later
 * call replacing the earlier one, and displayImage invokes them from its Glide RequestListener.
 */
package com.zendenor.utils.image.core

import android.graphics.drawable.Drawable

/**
 * 图片加载结果的回调
 */
class OnImageListener {

    internal var successAction: ((Drawable?) -> Unit)? = null

    /**
     * The string is the GlideException message, or null when Glide gives no exception.
     */
    internal var failAction: ((String?) -> Unit)? = null

    /**
     * 加载成功
     */
    fun onSuccess(action: (Drawable?) -> Unit) {
        successAction = action
    }

    /**
     * 加载失败，参数为失败原因
     */
    fun onFail(action: (String?) -> Unit) {
        failAction = action
    }
}
