/*
 * Titles the shipping-address screen's bar with a string resource resolved through the app-level
 * getString helper.
 */
package com.zendenor.address.ui

import com.zendenor.address.R
import com.zendenor.utils.app.getString
import com.zendenor.utils.ui.TitleBarBuilder

internal object TitleBarConfigurator {

  fun applyTitleBar(builder: TitleBarBuilder) {
    builder.title(getString(R.string.address_my_shipping_address))
  }
}
