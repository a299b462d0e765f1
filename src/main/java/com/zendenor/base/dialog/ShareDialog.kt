/*
 * Shows a full-width, bottom-anchored BaseDialog with one equally wide row entry per platform. A
 * tap dismisses the dialog, hands platform, share type and item to ShareHelper.share, and for COPY
 * then runs onCopy. The companion show and both short overloads end in the main show with the
 * default platform list.
 */
package com.zendenor.base.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.bean.ShareBean
import com.zendenor.base.config.ShareHelper

/**
 * 底部的分享平台选择
 */
class ShareDialog(private val activity: Activity) {

    companion object {
        private val defaultPlatforms = arrayOf(
            SharePlatform.WECHAT,
            SharePlatform.WECHAT_MOMENT,
            SharePlatform.QQ,
            SharePlatform.DING_DING,
            SharePlatform.COPY,
        )

        /**
         * 在[context]（需要是Activity）中分享链接
         */
        fun show(context: Context, type: ShareType = ShareType.LINK, link: ShareBean?) {
            // Nothing is shown unless context is an Activity and link is non-null.
            val activity = context as? Activity ?: return
            link ?: return
            ShareDialog(activity).show(shareType = type, item = link)
        }
    }

    /**
     * The when must cover every enum constant to compile, so a new SharePlatform needs a label
     * here.
     */
    private fun SharePlatform.label(): Int = when (this) {
        SharePlatform.WECHAT -> R.string.base_share_wechat
        SharePlatform.WECHAT_MOMENT -> R.string.base_share_wechat_moment
        SharePlatform.QQ -> R.string.base_share_qq
        SharePlatform.DING_DING -> R.string.base_share_ding_ding
        SharePlatform.COPY -> R.string.base_share_copy
    }

    /**
     * @param onCopy 复制后的回调
     */
    fun show(
        shareType: ShareType = ShareType.LINK,
        platforms: Array<SharePlatform> = defaultPlatforms,
        item: ShareBean,
        onCopy: ((ShareBean) -> Unit)? = null,
    ) {
        BaseDialog.Builder(activity)
            .setViewLayoutRes(R.layout.base_dialog_share)
            .setFullWidth()
            .setGravity(Gravity.BOTTOM)
            .setWindowBackgroundColor(R.color.transparent)
            .setOnBindViewHolderListener { dialog, view, _ ->
                val llPlatforms = view.findViewById<LinearLayout>(R.id.llPlatforms)
                // Clearing first keeps rows from doubling if the layout already holds children.
                llPlatforms.removeAllViews()
                platforms.forEach { platform ->
                    val tv = View.inflate(activity, R.layout.base_item_share_platform, null) as TextView
                    tv.setText(platform.label())
                    tv.setOnClickListener {
                        // The dialog closes before sharing; onCopy runs after ShareHelper and only
                        // for COPY.
                        dialog.dismiss()
                        ShareHelper.share(activity, platform, shareType, item)
                        if (platform == SharePlatform.COPY) onCopy?.invoke(item)
                    }
                    // Width 0 with weight 1 splits the row evenly, so five platforms each take a
                    // fifth.
                    llPlatforms.addView(tv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                }
                view.findViewById<View>(R.id.tvCancel).setOnClickListener { dialog.dismiss() }
            }
            .showInActivity(DialogType.BOTTOM)
    }

    /**
     * Both overloads keep the default platforms and no copy callback.
     */
    fun show(shareType: ShareType, urlShareDto: ShareBean) = show(shareType = shareType, item = urlShareDto)

    fun share(type: ShareType, share: ShareBean) = show(shareType = type, item = share)
}
