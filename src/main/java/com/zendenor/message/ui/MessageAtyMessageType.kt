/*
 * Wraps the IMessageHelper message type lookup as a zero-argument function returning Any.
 */
package com.zendenor.message.ui

import com.zendenor.message.config.IMessageHelper
import kotlin.jvm.functions.Function0

class MessageAtyMessageType : Function0<Any> {
    override operator fun invoke(): Any {
        return IMessageHelper.messageType()
    }
}
