package com.zendenor.scaffold.ui

/**
 * 本地存储的key
 */
object Constantskey {
    /** 完善资料时填写的姓名（带性别前缀，如 1D张三） */
    const val MMKV_USER_NAMEREAL = "mmkv_user_name_real"
}

/** 用户名：4-20个字符 */
const val REGEX_USERNAME_WY = "^.{4,20}$"

/** 手机号：1开头的11位数字 */
const val REGEX_PHONE = "^1[3-9]\\d{9}$"

/** 密码：6到11个字符 */
const val REGEX_PASSWORD = "^.{6,11}$"
