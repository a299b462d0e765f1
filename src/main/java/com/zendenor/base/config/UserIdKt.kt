/*
 * A top-level getter that reads BaseConfig.userId again on every access and caches nothing.
 */
package com.zendenor.base.config

val userId: Int get() = BaseConfig.userId
