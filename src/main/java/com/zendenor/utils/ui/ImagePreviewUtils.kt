/*
 * Overrides the shared-element mapping for one exit transition so that the animation targets the
 * given view.
 */
package com.zendenor.utils.ui

import android.app.Activity
import android.app.SharedElementCallback
import android.view.View

/**
 * 图片预览的转场
 */
object ImagePreviewUtils {

    /**
     * 从预览页返回时，共享元素动画回到 [view](预览中切换到的那张图片)
     */
    fun startExitTransition(activity: Activity, view: View) {
        activity.setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                // Only the first name is remapped, and all other elements are dropped. The
                // callback then removes itself, so later transitions use the default mapping.
                names.firstOrNull()?.let { name ->
                    sharedElements.clear()
                    sharedElements[name] = view
                }
                activity.setExitSharedElementCallback(null)
            }
        })
    }
}
