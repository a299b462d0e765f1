/*
 * Shows a single-choice menu for one comment with copy and report entries, acting on the tapped
 * label's text. Both labels are resolved lazily once per instance and reused to build the menu and
 * to match the choice, so both must come from the same fields.
 */
package com.zendenor.base.comment.util

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.comment.R
import com.zendenor.base.comment.bean.RroupListBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.utils.app.copyToClipboard
import com.zendenor.utils.app.getStringById
import com.zendenor.utils.app.toast

class CommentDialog2 {

    /**
     * One dialog instance is reused across every showDialog call on this object.
     */
    private val dialog by lazy { DefaultSingleChooseDialog() }
    private val copyLabel by lazy { getStringById(R.string.base_comment_copy) }
    private val reportLabel by lazy { getStringById(R.string.base_comment_report) }

    fun showDialog(
        context: Context,
        commentBean: RroupListBean,
        onReplyListener: ((RroupListBean) -> Unit)? = null,
        onDeleteListener: ((RroupListBean) -> Unit)? = null
    ) {
        //context 不是 ViewModelStoreOwner 时为 null
        val viewModel by lazy { (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[CommentViewModel::class.java] } }

        // Insertion order fixes menu positions: copy first, report last.
        val menus = ArrayList<String>()
        menus.add(copyLabel)
        if (BaseConfig.userId == commentBean.createdBy) {
            //自己发的评论
        }
        menus.add(reportLabel)
        // Matching is by label text, not index, so if both labels were equal the copy branch would
        // always win.
        dialog.show(context, menus) { text, index ->
            when (text) {
                copyLabel -> {
                    commentBean.commentContent.copyToClipboard(showToastStr = "已复制快去分享吧")
                }
                reportLabel -> {
                    getStringById(R.string.base_comment_reported).toast()
                }
            }
        }
    }
}
