package com.lanvotor.net

import retrofit2.Retrofit

/**
 * 同一个 baseUrl 下，每种 [RetrofitType] 对应的 retrofit 及其 service 缓存
 */
internal class RetrofitTypeMap : LinkedHashMap<RetrofitType, Pair<Retrofit, RetrofitClassMap?>?>()
