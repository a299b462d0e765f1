/*
 * Opens the address edit screen on click, unless the click-enable check on the view given at
 * construction rejects it.
 */
package com.zendenor.address.ui

import android.view.View
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.utils.ui.clickEnable

class EditAddressClickListener(
    private val clickedView: View,
    private val aty: MyAddressListAty
) : View.OnClickListener {
  override fun onClick(view: View) {
    if (!clickedView.clickEnable()) return

    // Throws ClassCastException for any other view type, so the launch below is skipped.
    view as ClaRoundTextView
    EditAddressAty.launch(aty)
  }
}
