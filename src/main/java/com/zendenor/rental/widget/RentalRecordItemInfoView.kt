/*
 * Rounded card for one rental record item. The constructor inflates the layout into the card, and
 * bind then copies the count, type, cost, time and address labels and values and the cover image
 * from a RentalRecordInfoEntity.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.utils.image.load
import kotlinx.android.synthetic.main.rental_layout_rental_record_item_info.view.*

class RentalRecordItemInfoView(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {
    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.rental_layout_rental_record_item_info, this)
    }

    fun bind(entity: RentalRecordInfoEntity) {
        // When reserveCount is null, the safe call passes null, so the count view shows no text.
        tvCount.text = entity.reserveCount?.toString()
        tvItemType.text = entity.goodsTypeDesc
        tvItemValue.text = entity.goodsCostText
        // These titles come from the entity, so the time and address labels can differ from record
        // to record.
        tvPickUpTimeTitle.text = entity.timeText
        tvAddressTitle.text = entity.addressText

        // These values fill the rows whose titles are set just above.
        tvPickUpTime.text = entity.timeTextValue
        tvAddress.text = entity.addressValueText

        // The same holder image is used while loading and when loading fails.
        ivItem.load(entity.coverPicture){
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
    }
}
