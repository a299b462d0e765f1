package com.zendenor.net.entity

/**
 * 请求结果的状态
 */
enum class ResourceState {
    /**
     * 请求中
     */
    Loading,

    /**
     * 请求成功
     */
    Success,

    /**
     * 请求失败（业务失败、服务器异常、网络异常）
     */
    Failure
}
