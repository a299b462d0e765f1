/*
 * Holds a fixed list of relative request paths for login, logout, registration, password recovery
 * and message sending.
 */
package com.zendenor.user.utils

object UserUtils {
    // 无需刷新token的链接
    val ignoreTokenRefresh = listOf(
        "sys/v1/login",
        "sys/v3/login",
        "sys/v1/logout",
        "usr/v1/users/find-password",
        "usr/v2/users/find-password",
        "sys/v1/register",
        "sys/v1/mes/sendMsg",
        "sys/v2/mes/sendMsg"
    )
}
