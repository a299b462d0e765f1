/*
 * Shows four record sections of a vehicle's details (maintenance, care, accident and violation) in
 * a vertical layout, inflated with fixed dp padding and a background color. bind fills each
 * section from the matching list in VehicleDetailsBean, so it must be called after construction
 * and can be called again with a new bean.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.stringRes
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean

class VehicleApplyDetailsBottomView(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.vehicle_apply_details_bottom_view, this)
        setPadding(12.dp, 16.dp, 12.dp, 12.dp)
        setBackgroundResource(R.color.c11)
    }

    fun bind(bean: VehicleDetailsBean) {
        // Each null list is turned into an empty one and paired with that section's own no-record
        // text resource.
        findViewById<VerticalTextViews>(R.id.tvMaintenance)
            .bind(bean.maintainRecordList.orEmpty(), stringRes(R.string.vehicle_apply_no_maintenance_record))

        findViewById<VerticalTextViews>(R.id.tvCareRecordList)
            .bind(bean.careRecordList.orEmpty(), stringRes(R.string.vehicle_apply_no_keep_record))

        findViewById<VerticalTextViews>(R.id.tvAccidentRecordList)
            .bind(bean.accidentRecordList.orEmpty(), stringRes(R.string.vehicle_apply_no_accident_record))

        findViewById<VerticalTextViews>(R.id.tvViolationRecordList)
            .bind(bean.peccancyRecordList.orEmpty(), stringRes(R.string.vehicle_apply_no_violation_record))
    }

}
