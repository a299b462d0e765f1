/*
 * Runs one comment-list load on the activity's status layout with its comment adapter, using
 * CommentPageLoader to fetch pages and no-op handlers for empty retry and results.
 */
package com.zendenor.activity.ui

import com.zendenor.base.utils.loadWithStatus
import com.zendenor.utils.app.appDimension
import kotlinx.coroutines.CoroutineScope

internal class CommentListLoader(
    private val isRefresh: Boolean,
    private val activity: InformationDetailsAty,
    private val showStatusLayout: Boolean,
    private val showFooterView: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A refresh passes a scroll offset of 0, and any other load passes appDimension(35).
        val scrolledY = if (isRefresh) 0 else appDimension(35)
        val multipleStatusLayout = activity.statusLayout
        val adapter = activity.commentAdapter
        // Load-more is off, so loading uses only the pages that CommentPageLoader fetches.
        multipleStatusLayout.loadWithStatus(
            showStatusLayout = showStatusLayout,
            adapter = adapter,
            emptyRetry = NoOpAction,
            enableLoadMore = false,
            isRefresh = isRefresh,
            retryAction = CommentPageLoader(activity),
            scrolledY = scrolledY,
            showFooterView = showFooterView,
            onResult = ResourceConsumer,
        )
    }
}
