/*
 * Puts the no-shipping-address message on a status layout's empty view; other statuses leave the
 * view unchanged.
 */
package com.zendenor.address.ui

import android.view.View
import android.widget.TextView
import com.zendenor.address.R
import com.zendenor.base.widget.MultipleStatusLayout

internal object EmptyViewConfigurator {
  fun showEmptyText(
    status: Int,
    layout: MultipleStatusLayout,
    emptyView: View
  ) {
    if (status == MultipleStatusLayout.STATUS_EMPTY) {
      // The safe call skips setting the text when the empty view has no tvEmptyText child.
      emptyView.findViewById<TextView>(R.id.tvEmptyText)?.setText(R.string.address_no_shipping_address)
    }
  }
}
