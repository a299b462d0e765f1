/*
 * Updates the repository's home-page cache flag once the home items finish loading.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.entity.Resource

/**
 * 首页数据加载结果处理器
 */
internal class SbpHomeItemLoadHandler(private val repository: ScaffoldRepository) {

    suspend fun handle(result: Resource<List<SbpHomeAdapterInf>>) {
        // A failed load sets the flag to true; a successful one sets it to false.
        repository.setReadSbpHomeDataCache(!result.success) // 重置读取页面缓存标志
    }
}
