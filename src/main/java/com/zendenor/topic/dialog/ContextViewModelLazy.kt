/*
 * Returns the CommentViewModel scoped to the given context, or null when that context cannot hold
 * view models.
 */
package com.zendenor.topic.dialog

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.comment.vm.CommentViewModel

class ContextViewModelLazy(private val context: Context) : () -> CommentViewModel? {
    override fun invoke(): CommentViewModel? {
        // Only a ViewModelStoreOwner can back a ViewModelProvider.
        return if (context is ViewModelStoreOwner) {
            ViewModelProvider(context)[CommentViewModel::class.java]
        } else {
            null
        }
    }
}
