/*
 * Wraps a response's message, code, payload and HTTP code; dataSuc counts codes 0, 200 and 201 as
 * success.
 */
package com.zendenor.base.bean

data class BaseData<T>(
    val message: String?,
    val code: Int,
    val data: T?,
    /**
     * 网络请求码
     */
    var httpCode: Int,
    var actionType: Int = 0
) {
    val dataSuc: Boolean
        get() = code == 0 || code == 200 || code==201
}
