/*
 * Holds one integer routing flag, now marked deprecated.
 */
package com.zendenor.base.config

object RouterConfig {

    @Deprecated("v1.4.3后的版本不再使用此标记")
    const val GUEST_LOGIN_INTERCEPTOR = 1000

}
