package com.zendenor.net.config

/**
 * 服务地址的类型
 */
enum class AddressType {
    /**
     * 正式环境
     */
    RELEASE,

    /**
     * 测试环境
     */
    TEST,

    /**
     * 手动添加的地址
     */
    OTHER
}
