/*
 * Share-result callbacks with empty default bodies, so an implementer overrides only the events it
 * needs.
 */
package com.zendenor.base.utils

/**
 * 分享结果的回调，只需实现关心的方法
 */
interface MyShareListener {
    fun onStart() {}

    fun onSuccess() {}

    fun onError() {}

    fun onCancel() {}
}
