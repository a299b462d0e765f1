package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseLauncherProvider
import com.zendenor.enterprise.config.IEnterpriseProviderHelper

@Route(path = "/base_host/IBaseLauncherProviderImpl")
class IBaseLauncherProviderImpl : IBaseLauncherProvider {
    override fun launchVisitorInviteAty(
        context: Context,
        needLogin: Boolean,
    ) {
        // No visit is ever passed, so bean is always null; only needLogin comes from the
        // caller.
        IEnterpriseProviderHelper.launchVisitorInviteAty2(
            context,
            bean = null,
            needLogin = needLogin
        )
    }

}
