/*
 * Opens the visitor invite screen through the app's router, passing the login flag and the
 * optional visit record.
 */
package com.zendenor.enterprise.config

import android.content.Context
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.utils.app.ARouterUtil

class CYIEnterpriseProviderImpl : IEnterpriseProvider {

    override fun launchVisitorInviteAty(context: Context, visitBean: VisitBean?, needLogin: Boolean) {
        val callback = ARouterUtil.getNavigationCallback()
        // If router is null, the safe calls skip navigation without any error.
        ARouterUtil.router?.build("/enterprise/VisitorInviteActivity")
            ?.withBoolean("is_login", needLogin)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withSerializable("visitor_recorder_key", visitBean)
            ?.navigation(context, callback)
    }
}
