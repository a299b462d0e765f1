/*
 * Describes how request addresses, headers and JSON error reporting are supplied. Implementers
 * must provide the active URL and the address list. The other members have defaults.
 */
package com.zendenor.net.config

import com.alibaba.android.arouter.facade.template.IProvider

interface INetProvider : IProvider {

    /**
     * 获取当前的请求地址
     */
    fun getActiveUrl(): String

    /**
     * 获取baseurl
     * 默认返回 activeUrl + "/" + [port] + "/"
     */
    fun getBaseUrl(): String {
        val activeUrl = getActiveUrl()
        val port = getPort()
        //去除URL最后的"/"
        var i = activeUrl.lastIndex
        while (i > -1 && activeUrl[i] == '/') {
            i--
        }
        val host = if (i > -1) activeUrl.substring(0, i + 1) else ""
        return (if (host.endsWith(port)) host else "$host/${port}") + "/"
    }

    /**
     * 解析后面的需要拼接到域名后面的路径
     */
    fun getPort(): String {
        return "api"
    }

    /**
     * 添加必要的头
     */
    fun addHeader(): Map<String, String> {
        return emptyMap()
    }

    /**
     * 上传或记录json错误信息
     */
    fun uploadJsonExceptionLog(errorMes: String) {
    }

    /**
     * 获取地址列表
     */
    fun getServiceAddress(): List<ServiceAddressEntity>
}
