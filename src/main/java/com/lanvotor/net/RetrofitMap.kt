/*
 * Hands out Retrofit instances by base URL and caching mode. getValue swaps a blank URL for the
 * global one and looks in a URL-then-type map under a lock, building only on a miss so that later
 * calls share the instance. Each OkHttp client comes from one shared template client and gets its
 * own interceptor stack, plus the shared Gson converter and logging interceptor.
 */
package com.lanvotor.net

import android.util.Log
import com.hjq.gson.factory.GsonFactory
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logD
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 会根据传入的baseUrl，返回可用的retrofit并自动对retrofit实例进行缓存（内存缓存）
 */
internal class RetrofitMap {
    companion object {
        private val TAG = RetrofitMap::class.java.simpleName
    }

    /**
     * Template for every client below: newBuilder() copies its settings and shares its connection
     * pool and dispatcher unless they are replaced.
     */
    private val okHttpClient = OkHttpClient()

    /**
     * Lazy, so the global Gson type-mismatch callback is registered just before the first Retrofit
     * is built; each mismatch is logged and passed to INetHelper.
     */
    private val converterFactory by lazy {
        /**
         * 全局json解析异常监听
         * type 需要解析的实体类
         * member 类型中解析失败的字段
         * token 后台返回的字段类型
         */
        GsonFactory.setJsonCallback { type, member, token ->
            val logStr = "类型解析异常：${type}#${member}，后台返回的类型为：${token}"
            Log.e("GsonFactory", logStr)
            INetHelper.instance.uploadJsonExceptionLog(logStr)
        }
        GsonConverterFactory.create(GsonFactory.getSingletonGson())
    }
    /**
     * Verbosity is fixed on first use: full bodies at INFO when isRelease2() is false, otherwise
     * off.
     */
    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor("Networking")
            .apply {
                val isRelease = AppUtils.isRelease2()
                logD("release?$isRelease", TAG)
                if (!isRelease) {
                    setLevel(Level.INFO)
                    setPrintLevel(HttpLoggingInterceptor.PrintLevel.BODY)
                } else {
                    setLevel(Level.OFF)
                    setPrintLevel(HttpLoggingInterceptor.PrintLevel.NONE)
                }
            }
    }
    /**
     * Maps each base URL to its per-type map; it is read and written only inside
     * synchronized(this) in getValue.
     */
    private val urlMap by lazy {
        //LinkedHashMap确保get()、put()、isEmpty()、containsKey()和containsValue()等基本操作为常数时间。
        mutableMapOf<String, RetrofitTypeMap>()
    }

    /**
     * 创建retrofit
     *
     * @param type    RetrofitType
     * @param baseUrl String
     * @return Retrofit
     */
    private fun createRetrofit(type: RetrofitType, baseUrl: String): Retrofit {
        val retrofit: Retrofit
        when (type) {
            // SaveCacheInterceptor is a network interceptor, so it rewrites headers before the
            // Cache stores the response; application interceptors run in the order added, and only
            // this mode sets a 5-second connect timeout.
            RetrofitType.CACHE -> {
                val client = okHttpClient.newBuilder().run {
                    cache(getNetCache())
                    addNetworkInterceptor(SaveCacheInterceptor())//存储cache
                    addInterceptor(CacheInterceptor())
                    connectTimeout(5, TimeUnit.SECONDS)
                    addInterceptor(NetConnectInterceptor())
                    addInterceptor(loggingInterceptor)
                    addInterceptor(FhtNet())
                    build()
                }
                retrofit =
                    Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory)
                        .build()
            }
            // Reads the same disk cache but adds no SaveCacheInterceptor; its own pool keeps at
            // most 5 idle connections for 1 second.
            RetrofitType.ONLY_CACHE -> {
                val client = okHttpClient.newBuilder().run {
                    cache(getNetCache())
                    connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS))

                    addInterceptor(OfflineCacheInterceptor())
                    addInterceptor(NetConnectInterceptor())
                    addInterceptor(loggingInterceptor)
                    addInterceptor(FhtNet())
                    build()
                }
                retrofit =
                    Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory)
                        .build()
            }
            // No disk cache is attached, so this client never stores or reads responses on disk.
            RetrofitType.ONLY_NET -> {
                val client = okHttpClient.newBuilder().run {
                    addInterceptor(NoCacheInterceptor())
                    addInterceptor(NetConnectInterceptor())
                    addInterceptor(loggingInterceptor)
                    addInterceptor(FhtNet())
                    build()
                }
                retrofit =
                    Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory)
                        .build()
            }

            // Stores responses like CACHE, but NetCacheInterceptor takes the place of
            // CacheInterceptor and the default connect timeout applies.
            RetrofitType.ONLY_NET_BUT_SAVE_CACHE -> {
                val client = okHttpClient.newBuilder().run {
                    cache(getNetCache())
                    addNetworkInterceptor(SaveCacheInterceptor())
                    addInterceptor(NetCacheInterceptor())
                    addInterceptor(NetConnectInterceptor())
                    addInterceptor(loggingInterceptor)
                    addInterceptor(FhtNet())
                    build()
                }
                retrofit =
                    Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory)
                        .build()
            }
        }
        return retrofit
    }

    private fun initRetrofit(baseUrl: String, body: OkHttpClient.Builder.() -> Unit): Retrofit {
        val client = okHttpClient.newBuilder().run {
            this.body()
            addInterceptor(NetConnectInterceptor())
            addInterceptor(loggingInterceptor)
            addInterceptor(FhtNet())
            build()
        }
        return Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(converterFactory).build()
    }

    fun getValue(baseUrl: String, type: RetrofitType): Pair<Retrofit, RetrofitClassMap?> {
        val url = baseUrl.run {
            if (isBlank()) {
                INetHelper.instance.getBaseUrl()//调用方默认使用全局baseUrl
            } else {
                baseUrl
            }
        }

        // ONLY_CACHE is not kept in the map: each call builds a new client and Retrofit, and the
        // second value is null.
        if (type == RetrofitType.ONLY_CACHE) {
            return Pair(createRetrofit(type, url), null)
        }

        //1.通过url获取不同的map
        //2.再设置相应的type类型
        //3.当没有设置时就直接设置并返回
        var pair = synchronized(this) { urlMap[url]?.get(type) }

        // Checked again inside the lock because another thread may have built the entry between
        // the two synchronized blocks; without that, one URL and type could get two Retrofit
        // instances.
        if (pair == null) {
            synchronized(this) {
                //多接口调用时，加同步锁，避免创建多个相同的retrofit
                pair = urlMap[url]?.get(type)
                if (pair == null) {
                    pair = Pair(createRetrofit(type, url), RetrofitClassMap())
                    logD("getValue synchronized create url=$url type=$type pair=$pair", TAG)
                    // Reuses the URL's type map if another type was built earlier; putting it back
                    // is harmless when it is already there.
                    val typeMap = urlMap[url] ?: RetrofitTypeMap()
                    typeMap[type] = pair
                    urlMap[url] = typeMap
                }
            }
        }

        // Not null here: either the first lookup or the locked block assigned it.
        return pair!!
    }

}
