/*
 * Vertical block holding the protocol link text. Tapping the link opens the rental protocol page
 * through RentalProtocolAty.launch.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zendenor.rental.R
import com.zendenor.rental.ui.RentalProtocolAty
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.rental_view_rental_protocol.view.*

class RentalProtocolView(context: Context, attributes: AttributeSet? = null) : LinearLayout(context, attributes) {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.rental_view_rental_protocol, this)
        // Orientation is set after inflation and still takes effect at the next layout pass.
        orientation = LinearLayout.VERTICAL

        tvProtocol.apply {
            // Sets a 600 ms delay that the clickEnable check in the listener uses to drop repeated
            // taps.
            setTriggerDelay(600L)
            // Debounced click opens the protocol page
            setOnClickListener {
                if (clickEnable()) {
                    RentalProtocolAty.launch(context)
                }
            }
        }
    }
}
