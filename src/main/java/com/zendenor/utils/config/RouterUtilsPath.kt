package com.zendenor.utils.config

/**
 * ARouter的path路由路径
 */
object RouterUtilsPath {

    /**
     * 模块信息的实现Impl
     */
    const val APP_VERSION_SERVICE = "/utils_host/IModuleInfoProviderImpl"

    /**
     * 登录回调的实现Impl
     */
    const val I_TOURIST_NAV_CALLBACK_IMPL = "/utils_tourist/LoginNavigationCallbackImpl"
}
