package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.message.config.IMessageProvider

/**
 * 消息：唱阅的消息页
 */
@Route(path = "/message_host/imessageproviderimpl")
class IMessageProviderImpl : IMessageProvider {

    override fun init(context: Context?) {
    }

    override fun appIsCY(): Boolean = true

    override fun appCqchuanyinOpen(): Boolean = true

    /** The message centre lists the host's group, the one its unread badge counts. */
    override fun messageType(): Int = IBaseHelper.unReadMessageType()
}
