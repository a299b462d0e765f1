/*
 * Configures a menu-auth RequestBuilder by setting its network way and a request step that keeps
 * only entries whose isShow is true.
 */
package com.zendenor.scaffold.service.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.HomeMenuAuthBean

internal class MenuAuthRequestConfig(private val way: RequestBuilder.NetWay) : (RequestBuilder<ScaffoldService, BaseData<List<HomeMenuAuthBean>>, List<HomeMenuAuthBean>>) -> Unit {
    override fun invoke(builder: RequestBuilder<ScaffoldService, BaseData<List<HomeMenuAuthBean>>, List<HomeMenuAuthBean>>) {
        // The way is fixed at construction, so each builder passed to one instance receives the
        // same way.
        builder.setWay(way)
        // The Boolean argument is ignored; only the visible menu entries are kept
        builder.setRequest { VisibleMenuFilter.filterShown(this) }
    }
}
