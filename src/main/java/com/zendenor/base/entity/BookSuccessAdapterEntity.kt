package com.zendenor.base.entity

/**
 * 成功页列表项，同 [BookSuccessAdapterInf]
 */
typealias BookSuccessAdapterEntity = BookSuccessAdapterInf
