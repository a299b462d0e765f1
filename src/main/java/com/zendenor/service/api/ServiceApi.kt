package com.zendenor.service.api

/**
 *
 *    @Description  便民服务接口
 *
 */
object ServiceApi {

    /** 便民服务列表*/
    const val CONVENIENT_SERVICE_LIST = "convenient/v1/convenient-serve-list"

    /** 便民服务详情*/
    const val CONVENIENT_SERVICE_DETAIL = "convenient/v1/convenient-serve/{id}"
}
