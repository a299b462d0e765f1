/*
 * Declares message feature flags and a count-styling hook as an ARouter provider, defaulting to
 * false, no-op styling and type 1.
 */
package com.zendenor.message.config

import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider

interface IMessageProvider : IProvider {
    fun appIsCY(): Boolean = false

    fun appCanDelMessage(): Boolean = false

    fun appIsGzalSbp(): Boolean = false

    fun appCqchuanyinOpen(): Boolean = false

    fun countStyle(tvCount: TextView, count: Int) {}

    fun messageType(): Int = 1
}
