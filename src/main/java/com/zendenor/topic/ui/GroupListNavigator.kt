/*
 * Click handler that opens the group list route, passing login flags plus the current group's id
 * and name from GroupArticleDetailsAty2. The id and name are read again on each click. The
 * navigation callback comes from ARouterUtil.
 */
package com.zendenor.topic.ui

import android.view.View
import com.zendenor.utils.app.ARouterUtil

/**
 * 打开所有小组页面
 */
internal class GroupListNavigator(
    private val aty: GroupArticleDetailsAty2
) : (View) -> Unit {
    override fun invoke(view: View) {
        val callback = ARouterUtil.navigationCallback()
        // When router() returns null, the click does nothing and the callback fetched above goes
        // unused.
        ARouterUtil.router()?.let { router ->
            val postcard = router.build("/topic/GroupListPageActivity")
            postcard.withBoolean("is_login", true)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withString(
                "key_string_id",
                "${aty.getGroupId()}"
            )
            postcard.withString(
                "key_string_NamebyGroup",
                "${aty.getGroupName()}"
            )
            postcard.navigation(
                aty,
                callback
            )
        }
    }
}
