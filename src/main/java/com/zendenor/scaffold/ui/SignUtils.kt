/*
 * Reads this app's own signing certificates from the package manager and reduces the first one to
 * an MD5 hex string. getSignatures chooses the API by platform level, and getSignMd5 hashes
 * whatever it returns, giving "" when the list is empty.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

/**
 * 读取安装包签名
 */
object SignUtils {

    /**
     * 安装包第一个签名的MD5，小写十六进制、不带分隔符；读不到签名时返回空字符串
     */
    fun getSignMd5(context: Context): String {
        val signature = getSignatures(context).firstOrNull() ?: return ""
        val digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray())
        // Each byte becomes two lowercase hex digits, with negative bytes read as unsigned: 0x0A
        // gives "0a" and -1 gives "ff". A 16-byte MD5 therefore yields 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    @Suppress("DEPRECATION")
    private fun getSignatures(context: Context): List<Signature> {
        val pm = context.packageManager
        return try {
            // From Android P on, multiple signers come from apkContentsSigners and a single signer
            // from the certificate history; a null array in either case gives an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = info.signingInfo ?: return emptyList()
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners?.toList().orEmpty()
                } else {
                    signingInfo.signingCertificateHistory?.toList().orEmpty()
                }
            } else {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.toList().orEmpty()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            emptyList()
        }
    }
}
