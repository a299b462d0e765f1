/*
 * Serializable share request that sends the title, description and link as plain text through the
 * system chooser on the top activity.
 */
package com.zendenor.web.bean

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import java.io.Serializable

/**
 * share：用系统分享发出标题、描述与链接
 */
data class WebShareBean(
    val title: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
) : Serializable {

    fun share() {
        // When there is no top activity, nothing is shared.
        val activity = ActivityUtils.getTopActivity() ?: return
        // Null and blank parts are skipped and the rest joined by newlines. imageUrl is not part
        // of the text.
        val text = listOfNotNull(title, desc, url).filter { it.isNotBlank() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // Without a title, the chooser uses a fixed label.
        activity.startActivity(Intent.createChooser(send, title ?: "分享"))
    }
}
