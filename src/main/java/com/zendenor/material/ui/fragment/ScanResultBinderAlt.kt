/*
 * Copies a RecordDetailEntity onto the permit detail fragment's views after storing it on the
 * fragment. The status icon, text and gradient background come first, then remark, place and time
 * rows, the inventory and user panels, the wait hint and the action area. The background comes
 * from StatusBackgroundBuilderAlt. Row visibility and labels depend on the record's wait,
 * processing and release flags together with the fragment's trip mode.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.material.R
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.utils.ui.setVisible

internal class ScanResultBinderAlt(
    private val fragment: MaterialPermitDetailFragment,
) : (RecordDetailEntity) -> Unit {
    override fun invoke(entity: RecordDetailEntity) {
        bindScanResult(entity)
    }

    fun bindScanResult(entity: RecordDetailEntity) {
        // Storing first lets later clicks, such as release or QR sharing, find this record via
        // entityOf.
        fragment.storeEntity(entity)
        fragment.statusIconOf().setImageResource(entity.statusIconRes)
        fragment.statusTextOf().text = entity.statusAppDesc
        val background = StatusBackgroundBuilderAlt(fragment, entity)
        // The background lambda runs on the view's builder and passes it to
        // StatusBackgroundBuilderAlt.
        fragment.conContentOf()
            .setClaBackground { background(this) }
        // Remarks are only shown for handled records outside trip mode
        val showRemark = if (
            (entity.hasReleased || entity.notReleased) && !fragment.isTripOf()
        ) true else false
        fragment.remarkTitleOf().setVisible(showRemark)
        fragment.remarkTextOf().setVisible(showRemark)
        fragment.remarkTextOf().text = entity.handleRemark
        // Each of these three views is hidden while the record is waiting or processing; the time
        // text alone then shows travelDateText.
        fragment.placeTitleOf().setVisible(!(entity.isWait || entity.processing))
        fragment.placeTextOf().setVisible(!(entity.isWait || entity.processing))
        fragment.timeTitleOf().setVisible(!(entity.isWait || entity.processing))
        if (entity.isWait || entity.processing) {
            fragment.timeTextOf().text = entity.travelDateText
        } else {
            // A released record keeps the place-of-travel and travel-time labels in both modes.
            if (entity.hasReleased) {
                fragment.placeTitleOf().setText(R.string.material_place_of_travel)
                fragment.placeTextOf().text = entity.releaseSite
                fragment.timeTitleOf().setText(R.string.material_travel_time)
                fragment.timeTextOf().text = entity.handleAtText
            } else {
                // For a not-released record, trip mode changes the labels to reason and time and
                // shows statusWebDesc. Otherwise it shows place of travel with releaseSite.
                // handleAtText fills the time in both cases.
                fragment.placeTitleOf()
                    .setText(
                        if (fragment.isTripOf()) R.string.material_reason
                        else R.string.material_place_of_travel
                    )
                fragment.placeTextOf()
                    .text = if (fragment.isTripOf()) entity.statusWebDesc
                else entity.releaseSite
                fragment.timeTitleOf()
                    .setText(
                        if (fragment.isTripOf()) R.string.material_time
                        else R.string.material_travel_time
                    )
                fragment.timeTextOf().text = entity.handleAtText
            }
        }
        fragment.inventoryViewOf()
            .setData(
                entity.travelDateText,
                entity.inventoryContent,
                entity.inventoryAnnexs,
            )
        fragment.userInfoViewOf()
            .setData(
                entity.travelUserName,
                entity.contactPhone,
                entity.applyReason,
                entity.companyName,
            )
        // The hint requires waiting plus trip mode. The action area is visible for waiting or
        // processing records, the reverse of the place row above.
        fragment.waitHintOf().setVisible(entity.isWait && fragment.isTripOf())
        fragment.actionOf()
            .setVisible(entity.isWait || entity.processing)
        fragment.bottomTextOf().text = fragment.defaultBottomText()
    }
}
