package com.zendenor.net.entity

/**
 * 一次接口调用的结果：[Success] 为拿到了响应体，[Error] 为 http 失败或网络异常
 */
sealed class CallResult<out T> {

    /**
     * 调用成功，[data] 为响应体（或转换后的响应体）
     */
    class Success<out T>(val data: T) : CallResult<T>() {
        override fun toString(): String = "Success(data=$data)"
    }

    /**
     * 调用失败，[code] 为 http 状态码，网络异常时为 [NET_ERROR_CODE]
     */
    class Error(val code: Int, val msg: String?) : CallResult<Nothing>() {
        override fun toString(): String = "Error(code=$code, msg=$msg)"
    }

    /**
     * 成功时的响应体，失败时为 null
     */
    val result: T?
        get() = (this as? Success<T>)?.data

    /**
     * http 状态码，成功时为 200
     */
    val httpCode: Int
        get() = when (this) {
            is Success -> 200
            is Error -> code
        }

    /**
     * 失败时的信息，成功时为 null
     */
    val httpMsg: String?
        get() = (this as? Error)?.msg

    companion object {
        /**
         * 没有拿到任何 http 响应（网络未连接、连接失败、超时）时的状态码
         */
        const val NET_ERROR_CODE = -1
    }
}

/**
 * 是否调用成功
 */
fun CallResult<*>.suc(): Boolean = this is CallResult.Success
