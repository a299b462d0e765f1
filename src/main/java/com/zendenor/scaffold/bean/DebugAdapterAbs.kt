/*
 * Base for debug-list rows: each row keeps the type code fixed at construction, normally one of
 * the companion constants, plus a show flag.
 */
package com.zendenor.scaffold.bean

/**
 * 列表中的类型
 */
abstract class DebugAdapterAbs(val type: Int){
    /**
     * Starts true for every row; being a var, callers can change it after construction.
     */
    var show:Boolean = true
    companion object {
        const val TYPE_COPY_TOKEN = 1 // 复制token
        const val TYPE_CLEAR_IMG_CACHE = 2 // 清空缓存
        const val TYPE_SWITCH_SERVICE_ADDRESS = 3 // 切换服务地址
        const val TYPE_CUSTOM_SERVICE_ADDRESS = 4 // 自定义服务地址
        const val TYPE_PUSH_TEST = 5 // 推送测试
        const val TYPE_CLEAR_HTTP_CACHE = 6 // 清空Http缓存
        const val TYPE_SPEAK_TEXT_TEST = 7 // speak text测试
        const val TYPE_TOAST_TEST = 8 // toast测试
        const val TYPE_SET_TOKEN = 9 // 设置token
        const val TYPE_WEB_DEBUG = 16 // web调试
        const val TYPE_MESSAGE_DEBUG = 17 // 消息调试
    }
}
