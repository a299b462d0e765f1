/*
 * Host callbacks that the password fragments use to switch to the old-password form or the code
 * form.
 */
package com.zendenor.user.ui

/**
 * 修改密码的两种方式：验证码、旧密码
 */
interface ChangePasswordWay {
    fun useOldPass()
    fun useCode()
}
