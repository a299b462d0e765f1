/*
 * Click listener shared by both detail pages that shares the page's share bean as a link.
 */
package com.zendenor.topic.ui

import android.view.View
import com.zendenor.base.dialog.ShareType
import com.zendenor.utils.ui.clickEnable

/**
 * 分享按钮的点击，用于关注内容详情和小组讨论详情两个页面
 */
class ShareClickListener private constructor(
    private val view: View,
    private val aty: ContentFollowDetailAty?,
    private val groupAty: GroupArticleDetailsAty2?
) : View.OnClickListener {

    /**
     * Each instance holds exactly one page, so onClick runs at most one of its two branches.
     */
    constructor(view: View, aty: ContentFollowDetailAty) : this(view, aty, null)

    constructor(view: View, aty: GroupArticleDetailsAty2) : this(view, null, aty)

    override fun onClick(view: View) {
        // Checks clickEnable on the view given at construction, not the clicked view; nothing is
        // shared when it returns false.
        if (this.view.clickEnable()) {
            // No share happens while the page's bean is null.
            aty?.shareBean?.let {
                aty.shareContext.share(type = ShareType.LINK, share = it)
            }
            groupAty?.getShareBean()?.let {
                groupAty.getShareContext().show(
                    ShareType.LINK,
                    urlShareDto = it
                )
            }
        }
    }
}
