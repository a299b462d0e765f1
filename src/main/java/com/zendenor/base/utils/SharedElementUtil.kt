/*
 * Passes a url and a list position between screens as a JSON string using Gson. getTransitionName
 * writes them into a TransitionBean, and getTransitionBean reads that string back.
 */
package com.zendenor.base.utils

import com.google.gson.Gson

object SharedElementUtil {
    //从String转换为页面需要的类
    fun getTransitionBean(jsonStr: String?): TransitionBean? {
        val gson = Gson()
        return try {
            gson.fromJson(jsonStr, TransitionBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            // Malformed JSON is logged and gives null instead of throwing.
            null
        }
    }

    //转换为String类型传递到下个页面
    fun getTransitionName(url: String?, position: Int): String {
        val gson = Gson()
        val transitionBean = TransitionBean()
        transitionBean.url = url
        transitionBean.position = position
        return gson.toJson(transitionBean, TransitionBean::class.java)
    }
}
