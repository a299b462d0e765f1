/*
 * Lets callers get a T from RetrofitManager.create without passing its Class explicitly.
 */
package com.lanvotor.net

object RetrofitTypeCreator {
    inline operator fun <reified T> invoke(type: RetrofitType, baseUrl: String): T {
        return RetrofitManager.create(T::class.java, type, baseUrl)
    }
}
