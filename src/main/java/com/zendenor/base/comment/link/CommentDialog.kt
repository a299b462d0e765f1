/*
 * Shows a long-press menu for a comment. Reply and copy are always offered, then delete when the
 * author matches the signed-in user, otherwise report. The picked entry is found by comparing
 * label text. Delete calls onDelete only once the server confirms, and showOptions just forwards
 * to show.
 */
package com.zendenor.base.comment.link

import android.content.Context
import com.zendenor.base.R
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.utils.app.copyToClipboard
import com.zendenor.utils.app.getStringById
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.app.toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.launch

/**
 * 长按评论的菜单：回复、复制、删除（自己的评论）、举报
 */
class CommentDialog {

    /**
     * One menu dialog per CommentDialog, created on the first show and reused after that.
     */
    private val dialog by lazy(LazyThreadSafetyMode.NONE) { DefaultSingleChooseDialog() }

    /**
     * Each label is read once and used both to build the menu and to recognise which entry was
     * picked.
     */
    private val replyLabel by lazy(LazyThreadSafetyMode.NONE) { getStringById(R.string.base_comment_reply) }
    private val copyLabel by lazy(LazyThreadSafetyMode.NONE) { getStringById(R.string.base_comment_copy) }
    private val deleteLabel by lazy(LazyThreadSafetyMode.NONE) { getStringById(R.string.base_comment_delete) }
    private val reportLabel by lazy(LazyThreadSafetyMode.NONE) { getStringById(R.string.base_comment_report) }

    /**
     * @param onReply 选择回复
     * @param onDelete 删除成功后回调
     */
    fun show(
        context: Context,
        bean: CommentBean,
        onReply: (CommentBean) -> Unit,
        onDelete: (CommentBean) -> Unit = {},
    ) {
        val menus = mutableListOf(replyLabel, copyLabel)
        // Compared as text so ids of different types still match when their digits agree; for
        // example 42 and "42" both give "42".
        val isMine = "${bean.createdBy}" == "${BaseConfig.userId}"
        if (isMine) menus.add(deleteLabel) else menus.add(reportLabel)
        dialog.show(context, menus) { text, _ ->
            when (text) {
                replyLabel -> onReply(bean)
                copyLabel -> bean.content.copyToClipboard(showToastStr = "已复制")
                deleteLabel -> delete(context, bean, onDelete)
                // Report only shows a message; no request is made.
                reportLabel -> getStringById(R.string.base_comment_reported).toast()
            }
        }
    }

    fun showOptions(
        context: Context,
        bean: CommentBean,
        onReply: (CommentBean) -> Unit,
        onDelete: (CommentBean) -> Unit = {},
    ) = show(context, bean, onReply, onDelete)

    private fun delete(context: Context, bean: CommentBean, onDelete: (CommentBean) -> Unit) {
        // Needs a context that is a ViewModelStoreOwner. Otherwise nothing is deleted and onDelete
        // is never called.
        val vm = (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[CommentViewModel::class.java] } ?: return
        lifecycleScopeOf(context)?.launch {
            val result = vm.deleteComment("${bean.id}")
            // Both the Resource's success and the returned flag must be true before onDelete runs.
            if (result.success && result.data?.flag == true) onDelete(bean)
        }
    }
}
