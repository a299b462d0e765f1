/*
 * Describes token refresh, storage and expiry handling. The defaults keep the token in local
 * storage under TOKEN_LOCAL_KEY and treat an HTTP 401 as expiry. They handle no URLs and ignore
 * none, and refresh returns the fixed Triple(200, "", null).
 */
package com.zendenor.net.config

import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.net.config.NetConfig.TOKEN_LOCAL_KEY
import com.zendenor.utils.data.loadData
import com.zendenor.utils.data.removeValueForKey
import com.zendenor.utils.data.saveData
import okhttp3.Response

interface ITokenProvider : IProvider {

    /**
     * 刷新token
     */
    fun refreshToken(): Triple<Int, String, String?> {
        return Triple(200, "", null)
    }

    /**
     * 获取当前生效的token
     */
    fun getToken(): String = loadData(TOKEN_LOCAL_KEY, "")

    /**
     * 存储token
     */
    fun saveToken(token: String): Boolean = saveData(TOKEN_LOCAL_KEY, token)

    /**
     * 判断当前的token是否过期
     */
    fun isTokenOver(response: Response) = response.code == 401

    /**
     * 当前是否需要处理token
     * @param originalUrl 当前请求的路径
     * @return true 需要处理
     */
    fun processToken(originalUrl: String): Boolean = false

    /**
     * token失效
     * @param msg 提示信息
     */
    fun tokenFail(msg: String) {
    }

    /**
     * 清除存储的token
     */
    fun clearToken() {
        removeValueForKey(TOKEN_LOCAL_KEY)
    }

    /**
     * 配置忽略的地址
     */
    fun ignoreUrls(): List<String> = emptyList()
}
