/*
 * Displays enterprise service entries in a list: title, optional report time, company name with a
 * company logo drawn beside it, optional registration status and a rounded cover image. initHolder
 * sets the row click once per holder, while bindHolder fills the views on every bind. Both reach
 * views through findViewTag, which caches lookups in the holder. The logo is loaded with Glide
 * into a custom target that scales each drawable so its longer side equals imageMaxSize().
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.imageMaxSize
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.enterprise.ui.EnterpriseServiceDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.imageloader.load
import com.zendenor.utils.ui.drawableById
import com.zendenor.utils.ui.resetDrawable
import com.zendenor.utils.ui.setDrawable
import com.zendenor.utils.ui.setVisibleOrGone
import kotlin.math.max

/**
 * serviceTypeId may be null and is passed unchanged, together with the entity id, to the details
 * screen.
 */
class EnterpriseServiceAdapter(context: Context, private val serviceTypeId: String?) :
    SingleAdapterAbs<EnterpriseServiceEntity>(context, R.layout.enterprise_adapter_enterprise_service) {
    override fun MyBaseViewHolder<EnterpriseServiceEntity>.initHolder() {
        findViewTag<ConstraintLayout>(R.id.clContent).setOnClickListener {
            // The bean is read when the click happens, not when the listener is set, so a recycled
            // row opens whichever entity is bound to it now; with no bean the click does nothing.
            bean?.let { entity ->
                EnterpriseServiceDetailsAty.start(this@EnterpriseServiceAdapter.context, entity.id, serviceTypeId)
            }
        }
    }

    override fun MyBaseViewHolder<EnterpriseServiceEntity>.bindHolder(t: EnterpriseServiceEntity, pos: Int, payload: String?) {
        val ivCover = findViewTag<ImageView>(R.id.ivCover)
        val tvName = findViewTag<TextView>(R.id.tvName)
        val tvReportTime = findViewTag<TextView>(R.id.tvReportTime)
        val tvCompanyName = findViewTag<TextView>(R.id.tvCompanyName)
        val tvReportStatus = findViewTag<TextView>(R.id.tvReportStatus)
        tvName.text = t.title
        tvReportTime.text = t.reportTime
        // The text is set even when blank; only the visibility depends on it.
        setVisibleOrGone(tvReportTime, !t.reportTime.isNullOrBlank())
        tvCompanyName.text = t.companyName
        if (t.companyImage.isNullOrBlank()) {
            // Clearing Glide on the TextView cancels a logo load started by an earlier bind of
            // this recycled view, so it cannot land on this row later; the old drawable is then
            // reset.
            Glide.with(tvCompanyName).clear(tvCompanyName)
            tvCompanyName.resetDrawable()
        } else {
            Glide.with(tvCompanyName)
                .asDrawable()
                .load(t.companyImage)
                .placeholder(null as Drawable?)
                .error(null as Drawable?)
                .apply(RequestOptions().transform(*arrayListOf<Transformation<Bitmap>>().toTypedArray()))
                .into(object : CustomViewTarget<TextView, Drawable>(tvCompanyName) {
                    // Fallback drawable resource used when loading fails without an error drawable
                    private val errorRes: Int? = null

                    override fun onResourceCleared(placeholder: Drawable?) {
                        // A null placeholder resets the drawable; otherwise the placeholder is
                        // scaled like a loaded logo.
                        if (placeholder == null) tvCompanyName.resetDrawable()
                        placeholder?.let {
                            val maxSize = imageMaxSize()
                            val maxMeasure = max(it.intrinsicWidth, it.intrinsicHeight)
                            // The longer side is divided by this factor, so it becomes maxSize.
                            // For example, a 200x100 drawable with maxSize 50 gives a factor of 4
                            // and is drawn at 50x25. A 20x10 drawable gives 0.4 and is scaled up
                            // to 50x25.
                            val multiple = maxMeasure / maxSize.toFloat()
                            val afterWidth = it.intrinsicWidth / multiple
                            val afterHeight = it.intrinsicHeight / multiple
                            tvCompanyName.setDrawable(it, w = afterWidth.toInt(), h = afterHeight.toInt(), isBound = true)
                        }
                    }

                    // Uses the error drawable, or failing that the errorRes drawable; if neither
                    // exists, the TextView keeps the drawable it already has.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        (errorDrawable ?: errorRes?.drawableById())?.let {
                            val maxSize = imageMaxSize()
                            val maxMeasure = max(it.intrinsicWidth, it.intrinsicHeight)
                            val multiple = maxMeasure / maxSize.toFloat()
                            val afterWidth = it.intrinsicWidth / multiple
                            val afterHeight = it.intrinsicHeight / multiple
                            tvCompanyName.setDrawable(it, w = afterWidth.toInt(), h = afterHeight.toInt(), isBound = true)
                        }
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val maxSize = imageMaxSize()
                        val maxMeasure = max(resource.intrinsicWidth, resource.intrinsicHeight)
                        val multiple = maxMeasure / maxSize.toFloat()
                        val afterWidth = resource.intrinsicWidth / multiple
                        val afterHeight = resource.intrinsicHeight / multiple
                        tvCompanyName.setDrawable(resource, w = afterWidth.toInt(), h = afterHeight.toInt(), isBound = true)
                    }
                })
        }
        tvReportStatus.text = t.isRegisterDesc
        setVisibleOrGone(tvReportStatus, !t.isRegisterDesc.isNullOrBlank())
        // Both the placeholder and the error image use color c9; the cover is center-cropped with
        // rounded corners.
        ivCover.load(t.image) {
            placeholder = R.color.c9
            error = R.color.c9
            centerCrop = true
            radius = cornerRadius()
        }
    }

    /** Returns the view cached by the holder, looking it up in the item view and caching it when missing. */
    private inline fun <reified V : View> MyBaseViewHolder<*>.findViewTag(id: Int): V {
        // A cached entry of a different type falls through to a fresh lookup. A view that is found
        // replaces the cached entry for that id.
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // Throws NullPointerException when the id is not in the item layout.
        return view!!
    }
}
