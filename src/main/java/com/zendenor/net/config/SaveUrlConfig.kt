package com.zendenor.net.config

/**
 * 是否记住域名
 */
const val IS_SAVE_URL: Boolean = true
