/*
 * Supplies AgentWeb settings that apply the default AbsAgentWebSettings configuration and do
 * nothing with the AgentWeb instance passed in; each property read creates a new object.
 */
package com.zendenor.web.utils

import android.webkit.WebView
import com.zendenor.web.ui.JsBridgeWebFragment
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

internal val JsBridgeWebFragment.webSetting: AbsAgentWebSettings
    get() = object : AbsAgentWebSettings() {

        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            return super.toSetting(webView)
        }
        override fun bindAgentWebSupport(agentWeb: AgentWeb?) {

        }
    }
