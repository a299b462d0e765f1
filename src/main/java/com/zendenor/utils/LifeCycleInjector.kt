/*
 * Process-wide holder for the Application and for two values that survive across screens. A
 * request code and an activity class name are set before a third-party call and read back when its
 * result arrives. Until init runs, getApplication, getContext and appContext all return null.
 */
package com.zendenor.utils

import android.app.Application
import android.content.Context

/**
 * 保存 Application 及跨页面的少量状态，由 [com.zendenor.utils.proxy.AppProxy] 初始化
 */
object LifeCycleInjector {

    /**
     * Set only by init; it stays null until then.
     */
    private var application: Application? = null

    /**
     * 发起微信支付等第三方调用时的请求码
     */
    private var requestCode: Int = -1

    /**
     * 发起第三方调用的页面类名，回调时用于返回该页面
     */
    private var activityName: String? = null

    fun init(application: Application) {
        this.application = application
    }

    fun getApplication(): Application? = application

    /**
     * Returns the Application object itself, while appContext asks it for applicationContext.
     */
    fun getContext(): Context? = application

    fun appContext(): Context? = application?.applicationContext

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    /**
     * Returns -1 until setRequestCode is called.
     */
    fun getRequestCode(): Int = requestCode

    fun setActivityName(activityName: String?) {
        this.activityName = activityName
    }

    fun getActivityName(): String? = activityName
}
