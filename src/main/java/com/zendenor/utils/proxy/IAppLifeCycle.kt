package com.zendenor.utils.proxy

import android.app.Application
import android.content.Context

/**
 * Application 生命周期的代理，模块通过 [ILifecycleInjector.injectAppLifeCycle] 注入自己的实现
 */
interface IAppLifeCycle {

    /**
     * 对应 [Application.attachBaseContext]
     */
    fun onAttach(base: Context)

    /**
     * 对应 [Application.onCreate]
     */
    fun onCreate(application: Application)

    /**
     * 对应 [Application.onTerminate]
     */
    fun onTerminate(application: Application)

    /**
     * 所有的 [onCreate] 执行完成之后调用
     */
    fun createFinish() {}
}
