/*
 * Hashes text into a lowercase hex string.
 */
package com.zendenor.base.utils

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Each byte formats as exactly two hex digits, so SHA-256 gives 64 characters; an unknown
 * algorithm or charset name throws.
 */
object HashUtil {

    /**
     * 按 [charset] 编码后做 [algorithm] 摘要，返回十六进制文本
     */
    fun digest(text: String, algorithm: String, charset: String): String =
        MessageDigest.getInstance(algorithm)
            .digest(text.toByteArray(Charset.forName(charset)))
            .joinToString("") { "%02x".format(it) }
}
