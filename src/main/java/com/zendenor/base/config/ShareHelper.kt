/*
 * Builds share text from a ShareBean and either copies it to the clipboard or sends it with
 * ACTION_SEND to one platform's app package. Copy reports success at once, and a missing app or
 * missing activity reports an error. Otherwise the listener waits in a single slot until the
 * activity forwards its onActivityResult here.
 */
package com.zendenor.base.config

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.dialog.SharePlatform
import com.zendenor.base.dialog.ShareType
import com.zendenor.base.utils.MyShareListener
import com.zendenor.utils.app.showToast

/**
 * 分享到各平台：通过系统分享发送到平台的应用，复制则放入剪贴板
 */
object ShareHelper {

    /**
     * Marks results as coming from this helper; onActivityResult ignores any other code.
     */
    private const val SHARE_REQUEST_CODE = 0x5A1

    /** 等待结果的分享回调 */
    private var pendingListener: MyShareListener? = null

    /**
     * 分享的文字：文字分享为内容，链接分享为标题、描述和地址
     */
    fun shareText(type: ShareType, bean: ShareBean): String = when (type) {
        ShareType.TEXT -> bean.contentDes
        // Blank parts are dropped, e.g. title "A", blank description and url "u" give "A\nu".
        ShareType.LINK -> listOf(bean.title, bean.contentDes, bean.url).filter { it.isNotBlank() }.joinToString("\n")
    }

    fun share(
        activity: Activity,
        platform: SharePlatform,
        type: ShareType,
        bean: ShareBean,
        listener: MyShareListener? = null,
    ) {
        val text = shareText(type, bean)
        if (platform == SharePlatform.COPY) {
            ClipboardUtils.copyText(text)
            listener?.onSuccess()
            return
        }
        val packageName = when (platform) {
            SharePlatform.WECHAT, SharePlatform.WECHAT_MOMENT -> "com.tencent.mm"
            SharePlatform.QQ -> "com.tencent.mobileqq"
            SharePlatform.DING_DING -> "com.alibaba.android.rimet"
            SharePlatform.COPY -> ""
        }
        // Checked before the intent is built, so an uninstalled app reports onError without
        // onStart.
        if (!AppUtils.isAppInstalled(packageName)) {
            "未安装该应用".showToast()
            listener?.onError()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            setType("text/plain")
            putExtra(Intent.EXTRA_SUBJECT, bean.title)
            putExtra(Intent.EXTRA_TEXT, text)
            setPackage(packageName)
        }
        listener?.onStart()
        try {
            // Set before starting so the result can find it; a still-pending listener from an
            // earlier share is replaced.
            pendingListener = listener
            activity.startActivityForResult(intent, SHARE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            // Cleared so a later result with this code does not report success.
            pendingListener = null
            listener?.onError()
        }
    }

    /**
     * 分享页面返回后回调分享结果，在发起分享的页面的 onActivityResult 中调用
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != SHARE_REQUEST_CODE) return
        val listener = pendingListener ?: return
        // Cleared before the call, so each share reports success at most once.
        pendingListener = null
        // 系统分享的目标应用通常不设置结果，返回即视为分享完成
        listener.onSuccess()
    }
}
