/*
 * Holds a nullable parent id and a type; invoking returns the service's resource-node call with
 * both passed through unchanged, null included.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 加载资源节点
 */
class LoadResourceNodeCall(val service: CommonService, private val parentId : Long?, private val type : Int){

    operator fun invoke(): Call<BaseData<List<ResourceNodeEntity>>> = service.loadResourceNode(parentId, type)
}
