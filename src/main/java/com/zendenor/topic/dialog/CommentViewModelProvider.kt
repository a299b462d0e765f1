/*
 * Supplies a CommentViewModel on demand through ViewModelProvider when the context owns a
 * ViewModelStore, and null for any other or a null context.
 */
package com.zendenor.topic.dialog

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.comment.vm.CommentViewModel

class CommentViewModelProvider(private val context: Context?) : () -> CommentViewModel? {
    override fun invoke(): CommentViewModel? = if (context is ViewModelStoreOwner) {
        ViewModelProvider(context).get(CommentViewModel::class.java)
    } else null
}
