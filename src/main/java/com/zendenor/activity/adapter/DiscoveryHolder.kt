/*
 * Fills one discovery row with an activity's name, formatted start time, scope tag, registration
 * status and cover image, and colors the status badge by whether the item can be applied to. The
 * adapter's setup lambda runs in init, before any bind. Bind then stores the bean and position,
 * which that lambda's click handler reads later.
 */
package com.zendenor.activity.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.activity.R
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.decorate
import com.zendenor.utils.image.load

class DiscoveryHolder(val initHolder: (MyBaseViewHolder<ActivityItemBean>) -> Unit, view: View) :
    MyBaseViewHolder<ActivityItemBean>(view) {
    init {
        initHolder(this)
    }

    override fun bind(
        t: ActivityItemBean,
        position: Int,
        payload: String?
    ) {
        // Stored here so the click listener attached in init can read it when the row is tapped.
        bean = t
        pos = position

        // look up views through the holder's cache, filling it on a miss
        val tvStatusId = R.id.tvStatus
        val tvStatus: TextView = ((viewCache[tvStatusId] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(tvStatusId)?.also { viewCache[tvStatusId] = it }
        })!!
        val ivId = R.id.iv
        val iv: ImageView = ((viewCache[ivId] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(ivId)?.also { viewCache[ivId] = it }
        })!!

        setText(R.id.tvName, t.activityName)
        // The start time goes through DateFormatter2 with a month, day, hour and minute pattern,
        // and a fixed suffix follows it.
        setText(R.id.tvTime, "${DateUtils.DateFormatter2.formatDate(t.startTime, "MM月dd日 HH:mm")}开始")
        setText(R.id.tvTypeName, "${t.scopeName.decorate("","#")}")
        setText(tvStatusId, t.registrationStatusDesc)
        iv.load(t.cover){
            placeholder(R.color.c8)
            error(R.color.c8)
            crossFade(true)
        }
        // Both branches set the text color and the background, so a reused holder never keeps the
        // previous item's badge look.
        if (t.isCanApply){
            tvStatus.setTextColor(colorOf(R.color.c1))
            tvStatus.setBackgroundResource(R.drawable.bg_cddebff_4dp)
        }else{
            tvStatus.setTextColor(colorOf(R.color.c6))
            tvStatus.setBackgroundResource(R.drawable.bg_c8_4dp)
        }
    }

}
