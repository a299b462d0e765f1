/*
 * Holds relative endpoint paths for registration, login, logout and password handling, with
 * numbered variants that differ in their version segment.
 */
package com.zendenor.user.config

object UserApi {
    const val REGISTER = "sys/v1/register" // 注册

    const val USER_RESET_PWD = "usr/v1/users/find-password" // 忘记密码 设置密码
    const val USER_RESET_PWD_V2 = "usr/v2/users/find-password" // 忘记密码 设置密码
    /**
     * Holds the same v2 path as USER_RESET_PWD_V2, not a v3 path.
     */
    const val USER_RESET_PWD_V3 = "usr/v2/users/find-password" // 忘记密码 设置密码

    const val USER_LOGIN = "sys/v1/login" // # 用户登录
    const val USER_LOGINV2 = "sys/v2/login" // # 用户登录

    const val USER_LOGINV3 = "sys/v3/login" // # 用户登录

    const val USER_LOGINV4 = "sys/v4/login" // # 用户登录

    const val USER_LOGOUT = "sys/v1/logout" // # 用户登出

    const val SET_PWD = "usr/v1/users/password" // 设置用户登录密码

    const val SET_PWD_V2 = "usr/v2/users/password" // 设置用户登录密码

    /**
     * Holds the same path as MineApi.UPDATE_USER_INFO.
     */
    const val MODIFY_USER_INFO = "usr/v1/users/nickName" // 修改用户信息
    const val FANS_FOCUS_LIST = "FANS_FOCUS_LIST"
    const val MODIFY_LOGIN_PASSWORD = "usr/v1/users/update/password" // 修改登陆密码
    const val MODIFY_LOGIN_PASSWORD_V2 = "usr/v2/users/update/password" // 修改登陆密码
}
