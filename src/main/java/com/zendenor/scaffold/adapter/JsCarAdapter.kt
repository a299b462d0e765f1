/*
 * Binds parking records into rows built from adapter_js_car, showing plate, park, address, car
 * type, entry time, owner name and phone. A button on each row is shown only when the record's
 * isAddBlackList is not 1, and tapping it passes the row's bean to onExpandClicks. All view
 * wiring, including the click listener, happens in bindHolder.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.view.isVisible

import com.zendenor.base.utils.DateUtils
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.JsCarBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class JsCarAdapter(context: Context) : SingleAdapterAbs<JsCarBean>(context, R.layout.adapter_js_car) {

    /**
     * Set by the owner of the adapter; a null value makes the button taps do nothing.
     */
    var onExpandClicks: ((item: JsCarBean) -> Unit)? = null

    /**
     * Left empty because the button's listener needs the bound bean and is attached in bindHolder.
     */
    override fun MyBaseViewHolder<JsCarBean>.initHolder() {

    }

    override fun MyBaseViewHolder<JsCarBean>.bindHolder(
        t: JsCarBean, pos: Int, payload: String?
    ) {

        // Cached lookup of the button, falling back to findViewById
        val btnJiaruHeimd = ((viewCache[R.id.btnJiaruHeimd] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.btnJiaruHeimd)?.also { viewCache[R.id.btnJiaruHeimd] = it }
        })!!

        setText2(R.id.tvTitle, t.plate)
        setText2(R.id.tvLocationValue, t.parkName)
        setText2(R.id.tvTimeValue, t.address)
        setText2(R.id.tvInTimeValue, t.carTypeName)
        // The pattern puts three spaces between the date and the time.
        setText2(R.id.tvOutTimeValue, DateUtils.DateFormatter2.formatDate(t.enterTime,"yyyy-MM-dd   HH:mm:ss"))

        // A null or empty name shows "--" in place of blank text; the phone below follows the same
        // rule.
        if (!t.name.isNullOrEmpty()) {
            setText2(R.id.tvPayCarValue, t.name)
        } else {
            setText2(R.id.tvPayCarValue, "--")
        }

        if (!t.phone.isNullOrEmpty()) {
            setText2(R.id.tvPayCarValue2, t.phone)
        } else {
            setText2(R.id.tvPayCarValue2, "--")
        }

        // Only carType 2 is labelled as a monthly-card car; every other value, including unknown
        // ones, falls back to temporary parking.
        if (t.carType == 2) {
            setText2(R.id.tvTypeValue, "月卡车")
        } else {
            setText2(R.id.tvTypeValue, "临时停车")
        }

        // Only the value 1 hides the button; 0 or any other value shows it.
        btnJiaruHeimd.isVisible = when(t.isAddBlackList){
            1 -> false
            else -> true
        }

        // clickEnable gates the callback below, using the 600 ms delay set on the button here.
        setTriggerDelay(btnJiaruHeimd, 600L)

        // Setting the listener on every bind replaces the previous one, so a recycled row reports
        // its current bean rather than an earlier one.
        btnJiaruHeimd.setOnClickListener {
            if (btnJiaruHeimd.clickEnable()) {
                onExpandClicks?.invoke(t)
            }
        }
    }
}
