package com.zendenor.service.bean

/**
 * 文本条目
 */
class ServiceTextBean(
    val text: String,
    val entity: ServiceDelegateEntity = ServiceDelegateEntity()
) : ServiceAdapterInf
