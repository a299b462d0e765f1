/*
 * Supplies network addresses: the active URL is read from ServiceAddressStore, and the built-in
 * address list is empty.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.net.config.INetProvider
import com.zendenor.net.config.ServiceAddressEntity
import com.zendenor.net.util.ServiceAddressStore

/**
 * 请求地址：使用服务地址设置中当前选中的地址（调试模式中可以切换或添加）
 */
@Route(path = "/net_host/INetProviderImpl")
class INetProviderImpl : INetProvider {

    override fun init(context: Context?) {
    }

    /**
     * Read on each call, so a change in the store shows up on the next call.
     */
    override fun getActiveUrl(): String = ServiceAddressStore.getActiveUrl()

    /**
     * 宿主没有内置的地址，地址都在服务地址设置中添加
     */
    override fun getServiceAddress(): List<ServiceAddressEntity> = emptyList()
}
