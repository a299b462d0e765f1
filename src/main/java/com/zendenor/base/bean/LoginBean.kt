/*
 * Holds a login result (token and user info), with helpers on UserInfo and UserInfo2 for gender
 * text and a display name.
 */
package com.zendenor.base.bean

/**
 * 登录结果
 *
 * @param token 登录凭证
 * @param userInfo 用户信息
 */
data class LoginBean(
    val token: String = "",
    val userInfo: UserInfo = UserInfo()
)

fun UserInfo.sexString(): String {
    /**
     * Gender code 1 maps to 男 and 2 maps to 女. Any other code, including null, gives an empty
     * string.
     */
    return if (gender == 1) "男" else if (gender == 2) "女" else ""
}

fun UserInfo.sexNotSet(): Boolean {
    // Only codes 1 and 2 count as set.
    return !(gender != null &&
            (gender == 1 || gender == 2))
}

fun UserInfo.nickNameFriendly(): String? {
    return if (nickname.isNullOrEmpty()) {
        try {
            // A phone number shorter than four characters makes substring throw, which the catch
            // turns into "". A null phone also gives "".
            phone?.let { "用户 " + it.substring(it.length - 4, it.length) } ?: ""
        } catch (e: Exception) {
            ""
        }
    } else {
        nickname
    }
}

fun UserInfo.nickNameNotSet(): Boolean {
    return nickname.isNullOrEmpty()
}

fun UserInfo2.sexString(): String {
    return if (gender == 1) "男" else if (gender == 2) "女" else ""
}

fun UserInfo2.sexNotSet(): Boolean {
    // The range check treats only 1 and 2 as set.
    return !(1 <= gender && gender < 3)
}

fun UserInfo2.nickNameFriendly(): String {
    return if (nickname.isNullOrEmpty()) {
        try {
            phone?.let { "用户 " + it.substring(it.length - 4, it.length) } ?: ""
        } catch (e: Exception) {
            ""
        }
    } else {
        // The isNullOrEmpty branch above guarantees nickname is non-null here.
        nickname!!
    }
}

fun UserInfo2.nickNameNotSet(): Boolean {
    return nickname.isNullOrEmpty()
}
