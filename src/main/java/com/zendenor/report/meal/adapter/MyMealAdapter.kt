/*
 * Fills one meal-order row per entry. initHolder registers click listeners on the QR and cancel
 * views, and bindHolder writes each text field, prefixing labels read from string resources, then
 * shows or hides views by the entity's flags. Every text view comes through findTextView, which
 * checks the holder's view cache before looking the view up.
 */
package com.zendenor.report.meal.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MyMealEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getAppString

internal class MyMealAdapter(context: Context) : SingleAdapterAbs<MyMealEntity>(
    context,
    R.layout.report_meal_adapter_my_meal
) {
    /**
     * Each title is read from resources on first bind and reused after that; NONE mode does no
     * locking.
     */
    private val createTitle by lazy(LazyThreadSafetyMode.NONE) { context.getString(R.string.report_meal_creation_time) }
    private val remarkTitle by lazy(LazyThreadSafetyMode.NONE) { getAppString(R.string.base_remark_title) }
    private val pickupTitle by lazy(LazyThreadSafetyMode.NONE) { getAppString(R.string.report_meal_pickup_time_title) }
    private val cancelTitle by lazy(LazyThreadSafetyMode.NONE) { getAppString(R.string.report_meal_cancel_time_title) }

    override fun MyBaseViewHolder<MyMealEntity>.initHolder() {
        addChildClickListener(this, R.id.tvQr)
        addChildClickListener(this, R.id.tvCancel)
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<MyMealEntity>.bindHolder(
        t: MyMealEntity,
        pos: Int,
        payload: String?
    ) {
        findTextView(R.id.tvName).text = t.name
        findTextView(R.id.tvStatus).text = t.statusDesc
        findTextView(R.id.tvOrderTime).text = t.orderTimeText
        findTextView(R.id.tvRemark).text = remarkTitle + t.note
        findTextView(R.id.validTime).text = t.validTimeText
        findTextView(R.id.createTime).text = createTitle + t.createTimeText
        // A cancelled entry shows cancelTitle before changeTimeText; any other entry shows
        // pickupTitle.
        findTextView(R.id.pickupTime).text =
            (if (t.hasCancel) cancelTitle else pickupTitle) + t.changeTimeText

        findTextView(R.id.tvQr).visibility = if (t.enable) View.VISIBLE else View.GONE
        findTextView(R.id.tvCancel).visibility = if (t.showCancelBtn) View.VISIBLE else View.GONE
        // The time row appears only once the meal is picked up or cancelled.
        setVisible(R.id.pickupTime, t.hasPickup || t.hasCancel)
        setVisible(R.id.tvRemark, !t.note.isNullOrBlank())
    }

    // Looks the TextView up in the holder's view cache, falling back to findViewById and caching the result.
    private fun MyBaseViewHolder<MyMealEntity>.findTextView(id: Int): TextView {
        // On a cache miss, the view is found while locked on itemView and stored, so later binds
        // skip the lookup.
        val view = viewCache[id] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(id)?.also { viewCache[id] = it }
        }
        // Throws if the id is not in this row's layout.
        return view!!
    }
}
