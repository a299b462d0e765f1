package com.zendenor.utils.dao

/**
 * Dao 的公共父接口
 */
interface BaseDao<T>
