package com.zendenor.base.config

/**
 * 当前用户的id，未登录时为 [BaseConfig.DEFAULT_USER_ID]
 */
fun getUserId(): Int = BaseConfig.userId
