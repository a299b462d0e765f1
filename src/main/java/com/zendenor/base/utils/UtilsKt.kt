/*
 * Top-level extension helpers cover several jobs: formatting numbers with a ten-thousand unit
 * span, hashing passwords and RSA-encrypting them, clamping counts with a toast, classifying files
 * by MIME type, running blocks that log and report exceptions, showing one confirm dialog at a
 * time, and converting comma-joined path strings to lists and back. Every RSA helper gets its key
 * from loadPublicKey. The hash-then-encrypt helpers pass their hex digest on to
 * digestLoginPassByMd5Base642. No state is shared between calls.
 */
package com.zendenor.base.utils

import android.content.Context
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.alibaba.ha.adapter.AliHaAdapter
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.zendenor.base.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.closeInput
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.toast
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.dialog.ConfirmDialogEntity
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import javax.crypto.Cipher

/**
 * 格式化数量，不小于一万时以“万”为单位显示
 */
fun Double?.analysisNum(valueSize: ((value: String) -> Int)? = null, unitSize: Int = 14): CharSequence? {
    // Null, zero and negative values skip the unit logic; for example, 9999.0 gives a count below
    // 1 and is shown as plain trimmed text, while 25000.0 gives a count of 2.5 and is shown as
    // 2.50 before trimming, followed by the unit.
    return when {
        this == null -> null  // 如果值为 null，直接返回 null
        this > 0 -> {
            val count = this / 10000
            if (count >= 1) {
                // BigDecimal(count) keeps the exact double value and RoundingMode.DOWN truncates,
                // so 12345.6 becomes 1.23456 and then 1.23, never rounding up to 1.24.
                val countText = StringUtils2.trimTrailingZeros(BigDecimal(count).setScale(2, RoundingMode.DOWN).toString())
                val unitText = StringUtils.getString(R.string.base_ten_thousand)
                // The number part uses the size returned by valueSize, or 30 when it is absent,
                // and the unit part uses unitSize; the trailing space in the number text separates
                // the two spans.
                StringUtils2.buildSizeSpan(
                    "$countText " to (valueSize?.invoke(countText) ?: 30),  // 数值字体大小
                    unitText to unitSize                                    // 单位字体大小
                )
            } else {
                StringUtils2.trimTrailingZeros(this.toString())
            }
        }
        else -> StringUtils2.trimTrailingZeros(this.toString())
    }
}
fun Int?.analysisNum(): CharSequence? {
    // A null Int stays null through the safe call, and default span sizes apply.
    return this?.toDouble().analysisNum()
}

fun String.digestLoginPass(): String {
    // The digest text is lowercased with the default locale.
    return HashUtil.digest(this, "SHA-256", "UTF-8").lowercase(Locale.getDefault())
}

fun String.digestLoginPassByMd5(isLower: Boolean = true): String {
    val md5 = EncryptUtils.encryptMD5ToString(this)
    // When isLower is false, the EncryptUtils result is returned unchanged.
    return if (isLower) md5.lowercase() else md5
}

fun String.digestLoginPassByMd5Base64(publicKeyString: String?): String {
    return MessageDigest.getInstance("MD5")
        .digest(this.toByteArray(Charsets.UTF_8))
        .joinToString("") {
            // Masking with 0xFF turns a signed byte into 0..255, and the zero padding keeps every
            // byte at two hex digits, so the digest is always 32 characters.
            val value = it.toInt() and 0xFF
            val string = Integer.toHexString(value)
            if (string.length == 1) "0$string" else string
        }.digestLoginPassByMd5Base642(publicKeyString)
}

/**
 * The UTF-8 bytes are encrypted with RSA PKCS#1 v1.5 padding and returned as Base64 without line
 * breaks; Cipher.doFinal throws if the input exceeds the key size in bytes minus 11.
 */
fun String.digestLoginPassByMd5Base642(publicKeyString: String?): String {
    val publicKey = loadPublicKey(publicKeyString)
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    return Base64.encodeToString(cipher.doFinal(this.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
}

fun String.digestLoginPassBySha256Base64(publicKeyString: String?): String {
    return MessageDigest.getInstance("SHA-256")
        .digest(this.toByteArray(StandardCharsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
        .digestLoginPassByMd5Base642(publicKeyString)
}

/**
 * These steps match digestLoginPassByMd5Base642 but apply to the string as given, with no hashing
 * first.
 */
fun String.encryptAndEncodeBase64(publicKeyString: String?): String {
    val publicKey = loadPublicKey(publicKeyString)
    // 创建RSA加密Cipher对象
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    // 加密并编码为Base64
    return Base64.encodeToString(
        cipher.doFinal(this.toByteArray(StandardCharsets.UTF_8)),
        Base64.NO_WRAP
    )
}

/**
 * 强制更新最小值
 */
fun Int.forceAtLeast(minimumValue: Int, toastText: String = "数量不能再减小了"): Int {
    // For example, 0.forceAtLeast(1) shows the toast and returns 1; values equal to the limit pass
    // through silently.
    if (this < minimumValue) {
        toastText.toast()
        return minimumValue
    }
    return this
}

/**
 * 强制更新最大值
 */
fun Int.forceAtMost(maximumValue: Int, toastText: String = "数量不能更多了"): Int {
    if (this > maximumValue) {
        toastText.toast()
        return maximumValue
    }
    return this
}

private fun getMimeType(filePath: String): String? {
    // The extension is lowercased so that "A.JPG" and "a.jpg" look up the same key; an unknown
    // extension yields null, which makes the isImageFile and isVideoFile checks false.
    val ext = MimeTypeMap.getFileExtensionFromUrl(filePath)?.lowercase(Locale.getDefault()) ?: return null
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
}

/**
 * 是否是图片
 */
fun isImageFile(file: File): Boolean = getMimeType(file.absolutePath)?.startsWith("image/") == true
/**
 * 是否是图片
 */
fun isImageFile(path: String): Boolean = getMimeType(path)?.startsWith("image/") == true

/**
 * 是否是视频
 */
fun isVideoFile(file: File): Boolean = getMimeType(file.absolutePath)?.startsWith("video/") == true
/**
 * 是否是视频
 */
fun isVideoFile(path: String): Boolean = getMimeType(path)?.startsWith("video/") == true

/**
 * Only Exception subclasses are caught, so Errors still propagate; the message and each stack
 * frame are joined line by line and reported wrapped in a RuntimeException.
 */
inline fun Any.ktTry(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
        val sb = StringBuilder()
        sb.append(e.message).append("\n")
        val traceElements = e.stackTrace
        for (traceElement in traceElements) {
            sb.append(traceElement.toString()).append("\n")
        }
        logE("ktTry: ${e.message}", "exception--")
        AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $sb"))
    }
}

fun loadPublicKey(publicKeyString: String?): PublicKey? {
    // The Base64 text must decode to an X.509 SubjectPublicKeyInfo encoding; malformed input makes
    // decode or generatePublic throw.
    val publicKeyBytes = Base64.decode(publicKeyString, Base64.NO_WRAP)
    val keySpec = X509EncodedKeySpec(publicKeyBytes)
    return KeyFactory.getInstance("RSA").generatePublic(keySpec)
}

// 创建确认弹窗
inline fun Context.showConfirmDialog(crossinline builder: ConfirmDialogEntity.() -> Unit): ConfirmDialog? {
    // 1. 获取宿主Activity，非FragmentActivity时返回 null
    val hostActivity = this as? FragmentActivity ?: return null

    // 2. 以类名作为弹窗标签
    val dialogTag = ConfirmDialog::class.java.simpleName

    // 3. 移除已存在的弹窗
    val existingDialog = hostActivity.supportFragmentManager.findFragmentByTag(dialogTag) as? ConfirmDialog
    if (existingDialog != null) {
        val transaction = hostActivity.supportFragmentManager.beginTransaction()
        transaction.remove(existingDialog)
        // commitNow removes the old dialog synchronously, so the new dialog shown under the same
        // tag never coexists with it.
        transaction.commitNow()
    }

    // 4. 检查Activity状态
    if (hostActivity.isFinishing || existingDialog?.isAdded == true) return null

    // 5. 关闭键盘
    closeInput(hostActivity)
    // The defaults are set before builder runs, so any field the caller assigns overrides them.
    return ConfirmDialog {
        this.cancel = false
        this.titleColor = getTextColor()
        this.titleSize = 18F
        this.titleIsBold = true
        this.contentColor = getTextColor()
        this.contentSize = 14f
        this.confirmColor = getPrimaryColor()
        this.confirmIsBold = false
        this.cancelColor = getTextColor()
        this.builder()
    }.apply {
        // 6. 显示弹窗
        show(hostActivity.supportFragmentManager, dialogTag)
    }
}

fun String.toImgPaths(): List<String> {
    // Blank input returns an empty list rather than the single empty element that split would
    // produce; "a,b" gives [a, b].
    return if (this.isBlank()) emptyList() else this.split(",")
}


fun List<String>?.toImgUrl(): String {
    // A null list gives an empty string.
    return this?.joinToString(",") ?: ""
}

fun String?.nullZero(): String{
    // Only null is replaced; an empty string is returned as it is.
    return this ?: "0"
}
