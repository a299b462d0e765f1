package com.zendenor.service.bean

/**
 * banner数据
 * @Description banner的数据类实体
 */


class ServiceBannerBean(
    val url: List<String>,
    val entity: ServiceDelegateEntity = ServiceDelegateEntity()
) : ServiceAdapterInf
