package com.zendenor.service.bean

/**
 * tag标签
 */


class TagTextBean(
    val list: List<String>,
    val entity: ServiceDelegateEntity = ServiceDelegateEntity()
) : ServiceAdapterInf
