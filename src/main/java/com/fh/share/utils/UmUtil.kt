/*
 * Sets up the Umeng SDK and the WeChat, DingTalk and QQ app keys from the application's metadata,
 * then shares web pages, plain text or WeChat mini programs through ShareAction. Each share method
 * maps the caller's SharePlatform to a SHARE_MEDIA value, builds the media object with a thumbnail
 * and hands it to one shared ShareListener. That listener forwards Umeng events to shareCallback,
 * the callback stored by the latest shareText or shareWeb call, so overlapping shares report to
 * whichever callback was set last.
 */
package com.fh.share.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import com.zendenor.share.LifeCycleInjector
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.dialog.SharePlatform
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.base.utils.MyShareListener
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

class UmUtil {


    companion object {

        fun init() {
            // When LifeCycleInjector has no application, the whole setup is skipped without any
            // error.
            LifeCycleInjector.getApplication()?.let {
                val appMetaDataUtil = AppMetaDataUtil(it)
                //UM统计分析
                UMConfigure.preInit(LifeCycleInjector.getApplication(), appMetaDataUtil.umKey, "Umeng")
                // The authority comes from the package name, e.g. "com.example.app" gives
                // "com.example.app.fileprovider", and the same value is given to all three
                // platforms below.
                val fileProvider = "${LifeCycleInjector.getApplication()?.packageName}.fileprovider"
                UMConfigure.init(LifeCycleInjector.getApplication(), appMetaDataUtil.umKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
                //是否显示日志
                UMConfigure.setLogEnabled(false)

                //微信
                PlatformConfig.setWeixin(appMetaDataUtil.wechatAppId, appMetaDataUtil.wechatAppSecret)
                PlatformConfig.setWXFileProvider(fileProvider)


                //钉钉
                PlatformConfig.setDing(appMetaDataUtil.dingDingAppId)
                PlatformConfig.setDingFileProvider(fileProvider)

                //qq
                PlatformConfig.setQQZone(appMetaDataUtil.qqAppId, appMetaDataUtil.qqAppKey)
                PlatformConfig.setQQFileProvider(fileProvider)
                Tencent.setIsPermissionGranted(true)
            }
        }
    }

    /**
     * Each shareText or shareWeb call replaces this, and passing null clears it; shareMiniProgram
     * leaves it unchanged, so its events reach the previous callback.
     */
    private var shareCallback: MyShareListener? = null

    /**
     * One listener is created on first use and reused for every share; it reads shareCallback when
     * each event arrives, not when the share starts.
     */
    private val shareListener: ShareListener by lazy { ShareListener() }


    /**
     * 转换
     */
    private fun toShareMedia(platform: SharePlatform): SHARE_MEDIA? {
        // Only these four platforms map; any other value gives null, and every caller then returns
        // without sharing.
        return when (platform) {
            SharePlatform.WECHAT -> SHARE_MEDIA.WEIXIN
            SharePlatform.WECHAT_MOMENT -> SHARE_MEDIA.WEIXIN_CIRCLE
            SharePlatform.DING_DING -> SHARE_MEDIA.DINGTALK
            SharePlatform.QQ -> SHARE_MEDIA.QQ
            else -> null
        }
    }


    /**
     * 设置缩略图：优先图片地址，其次占位图地址，最后占位图资源。
     */
    private fun setSafeThumb(mediaObject: BaseMediaObject, activity: Activity, bean: ShareBean) {
        // Example: with imgUrl empty and imgHolderUrl set, the holder URL becomes the thumbnail;
        // with both empty, the holder resource is used and encoded as PNG.
        if (bean.imgUrl.isNotEmpty()) {
            mediaObject.setThumb(UMImage(activity, bean.imgUrl))
        } else {
            if (bean.imgHolderUrl.isNotEmpty()) {
                mediaObject.setThumb(UMImage(activity, bean.imgHolderUrl))
            } else {
                val image = UMImage(activity, bean.imgHolderRes)
                image.compressFormat = Bitmap.CompressFormat.PNG
                mediaObject.setThumb(image)
            }
        }
    }


    private fun shareWxMiniProgram(bean: ShareBean, activity: Activity, media: SHARE_MEDIA) {
        val miniProgramObject = UMMin(bean.url)
        setSafeThumb(miniProgramObject, activity, bean)
        miniProgramObject.title = bean.title
        miniProgramObject.description = bean.contentDes
        miniProgramObject.path = bean.path
        miniProgramObject.setUserName(bean.userName)
        //share to wechat
        ShareAction(activity)
                .withMedia(miniProgramObject)
                .setCallback(shareListener)
                .setPlatform(media)
                .share()
    }

    fun shareMiniProgram(activity: Activity, type: SharePlatform, shareBean: ShareBean) {
        // DingTalk and QQ also map here, but only the two WeChat targets lead to a share; the rest
        // fall through and do nothing.
        val platform = toShareMedia(type) ?: return
        when (platform) {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE ->
                shareWxMiniProgram(shareBean, activity, platform)
            else -> {}
        }
    }

    fun shareText(context: Activity, type: SharePlatform, shareBean: ShareBean, callback: MyShareListener? = null) {
        shareCallback = callback
        val platform = toShareMedia(type) ?: return
        // QQ text goes through an explicit send intent rather than Umeng, so shareListener never
        // fires for it. The intent is started from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (platform == SHARE_MEDIA.QQ) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareBean.contentDes)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            LifeCycleInjector.getApplication()?.startActivity(intent)
        } else {
            ShareAction(context)
                    .withText(shareBean.contentDes)
                    .setCallback(shareListener)
                    .setPlatform(platform)
                    .share()
        }

    }

    /**
     * 分享网页
     */
    fun shareWeb(activity: Activity, type: SharePlatform, shareBean: ShareBean, callback: MyShareListener? = null) {
        // The callback is stored and the media built before the platform check, so an unmapped
        // type still replaces shareCallback even though nothing is shared.
        shareCallback = callback
        val umWeb = UMWeb(shareBean.url)
        umWeb.title = shareBean.title//标题
        umWeb.description = shareBean.contentDes//描述
        setSafeThumb(umWeb, activity, shareBean)
        val platform = toShareMedia(type) ?: return
        ShareAction(activity)
                .setPlatform(platform)
                .withMedia(umWeb)
                .setCallback(shareListener)
                .share()
    }

    /**
     * Each Umeng event is forwarded without its media type; the throwable from onError is dropped.
     */
    private inner class ShareListener : UMShareListener {
        override fun onStart(media: SHARE_MEDIA?) {
            shareCallback?.onStart()
        }

        override fun onResult(media: SHARE_MEDIA?) {
            shareCallback?.onSuccess()
        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            shareCallback?.onError()
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            shareCallback?.onCancel()
        }
    }


}
