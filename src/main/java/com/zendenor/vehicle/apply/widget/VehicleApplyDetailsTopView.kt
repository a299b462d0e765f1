/*
 * Shows the upper part of a vehicle's details: an image banner, the car name, a short spec line,
 * and the driver's name and masked phone with a call button. The layout is inflated once in init.
 * bind looks up each view and fills it from VehicleDetailsBean, so it can be called again for a
 * new bean.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.widget.MyBannerView
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.stringResFormat
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean

class VehicleApplyDetailsTopView(
    context: Context,
    attr: AttributeSet? = null,
) : ConstraintLayout(context, attr) {

    init {
        inflate(context, R.layout.vehicle_apply_details_top_view, this)
        setPadding(12.dp, 0, 12.dp, 12.dp)
        setBackgroundResource(R.color.c11)
    }

    fun bind(bean: VehicleDetailsBean) {
        val myBanner = findViewById<MyBannerView>(R.id.myBanner)
        myBanner.bind(bean.images)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = bean.carName

        // Blank descriptions are dropped before joining, so no empty segments or doubled
        // separators appear; for example "SUV", "" and "4" become "SUV | 4".
        val desc = listOf(
            bean.carTypeDesc,
            bean.placeQuantityTypeDesc,
            bean.doorQuantityTypeDesc
        ).filter {
            it.isNotBlank()
        }.joinToString(" | ")

        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = desc

        val tvDriveAge = findViewById<TextView>(R.id.tvDriveAge)
        tvDriveAge.text = stringResFormat(R.string.vehicle_apply_driver_name_age, bean.driverName)

        val tvPhone = findViewById<TextView>(R.id.tvPhone)
        tvPhone.text = stringResFormat(
            R.string.vehicle_apply_driver_mobile,
            StringUtils2.maskMobile(bean.driverMobile)
        )
        // The number shown is masked, but the click dials the full driverMobile from the bean.
        // Each bind replaces the previous click listener.
        findViewById<ImageView>(R.id.ivPhone).setOnClickListener { onDriverPhoneClick(bean, it) }
    }

    private fun onDriverPhoneClick(bean: VehicleDetailsBean,view: View) {
        StringUtils2.dial(bean.driverMobile)
    }

}
