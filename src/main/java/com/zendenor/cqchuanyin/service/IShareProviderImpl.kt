/*
 * Share hook: init calls UmUtil.init and ignores the passed context, which may be null.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.fh.share.config.IShareProvider
import com.fh.share.utils.UmUtil

/**
 * 分享：初始化时配置友盟分享的各平台
 */
@Route(path = "/share_host/IShareProviderImpl")
class IShareProviderImpl : IShareProvider {

    override fun init(context: Context?) {
        UmUtil.init()
    }
}
