/*
 * Supplies the default MultipleStatusBuilder setup: the base module's layouts for the failure,
 * empty and no-network states, and StatusViewShower as the callback that displays a status view.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.widget.MultipleStatusBuilder

object StatusBuilderConfigurer {
    fun configure(builder: MultipleStatusBuilder) {
        builder.useDefaultLayouts = true
        builder.failureLayout = com.zendenor.base.R.layout.layout_load_failure_default
        builder.emptyLayout = com.zendenor.base.R.layout.layout_load_data_empty_default
        builder.noNetLayout = com.zendenor.base.R.layout.layout_load_no_net_default
        builder.statusViewShower = StatusViewShower::showStatus
    }
}
