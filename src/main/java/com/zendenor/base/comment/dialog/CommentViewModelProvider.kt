/*
 * Gets a CommentViewModel from the context's ViewModelStore, as a function callers invoke on
 * demand.
 */
package com.zendenor.base.comment.dialog

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.zendenor.base.comment.vm.CommentViewModel

internal class CommentViewModelProvider(
    private val context: Context,
) : () -> CommentViewModel? {

    override fun invoke(): CommentViewModel? {
        // Null when the context is not a ViewModelStoreOwner; otherwise the stored instance is
        // reused.
        return (context as? ViewModelStoreOwner)?.let { owner ->
            ViewModelProvider(owner).get(CommentViewModel::class.java)
        }
    }
}
