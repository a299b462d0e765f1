package com.lanvotor.net

/**
 * retrofit 的缓存方式，每种方式对应一个配置了相应拦截器的 OkHttpClient
 */
enum class RetrofitType {
    /**
     * 请求网络并存储缓存，网络失败时读取缓存
     */
    CACHE,

    /**
     * 只读取缓存
     */
    ONLY_CACHE,

    /**
     * 只请求网络，不读写缓存
     */
    ONLY_NET,

    /**
     * 只请求网络，并存储缓存
     */
    ONLY_NET_BUT_SAVE_CACHE;

    /**
     * 以这种方式创建 service
     *
     * @param baseUrl 为空时使用全局 baseUrl
     */
    fun <T> create(cls: Class<T>, baseUrl: String = ""): T = RetrofitManager.create(cls, this, baseUrl)
}
