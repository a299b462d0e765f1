/*
 * Extends SmartRefreshLayout so that a child's disallow-intercept request is always passed to this
 * layout's own parent. The flag is recorded locally only when the scrollable content supports
 * nested scrolling and is not an AbsListView below Lollipop.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import androidx.core.view.ViewCompat
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FhtRefreshLayout constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {
    @SuppressLint("ObsoleteSdkInt")
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // The condition below is evaluated against the view that the refresh content reports as
        // scrollable.
        val content: View = mRefreshContent.scrollableView
        // Both branches forward to the parent, but only the else branch also stores the flag in mEnableDisallowIntercept.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && content is AbsListView) || !ViewCompat.isNestedScrollingEnabled(content)) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        } else {
            mEnableDisallowIntercept = disallowIntercept
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
