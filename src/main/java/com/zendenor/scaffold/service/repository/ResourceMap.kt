package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert

/**
 * 转换结果中的数据，状态和错误信息不变；没有数据时结果也没有数据
 */
internal inline fun <T, R> Resource<T>.map(transform: (T) -> R): Resource<R> =
    convert(data?.let(transform))
