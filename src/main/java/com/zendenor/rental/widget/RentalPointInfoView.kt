/*
 * Panel showing a rental point's stock, phone, address and pickup times. It inflates its layout
 * into itself, and bind copies the text from a RentalPointEntity into the matching views.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalPointEntity
import kotlinx.android.synthetic.main.rental_point_info.view.*

class RentalPointInfoView(context: Context, attributes: AttributeSet? = null)
    : ConstraintLayout(context, attributes) {

    init {
        // Width fills the parent and height wraps content.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.rental_point_info, this)
    }

    // Every call overwrites all four texts, so a recycled view shows only the latest entity.
    fun bind(t: RentalPointEntity) {
        tvResidue.text = t.stock
        tvPhone.text = t.contactPhone
        tvAddress.text = t.detailedAddress
        tvPickUpTime.text = t.timeListText
    }
}
