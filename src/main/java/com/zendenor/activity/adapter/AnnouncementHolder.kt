/*
 * Fills an announcement row: bind stores bean and position, then shows the date header only when
 * it differs from the previous item's formatDate in the adapter's dataList.
 */
package com.zendenor.activity.adapter

import android.view.View
import android.widget.TextView
import com.zendenor.activity.R
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class AnnouncementHolder(
	private val initHolder: MyBaseViewHolder<AnnouncementBean>.() -> Unit, view: View, private val adapter: AnnouncementAdapter
) : MyBaseViewHolder<AnnouncementBean>(view) {

	init {
		initHolder()
	}

	override fun bind(value: AnnouncementBean, position: Int, payload: String?) {
		bean = value
		pos = position
		// Take the view from the holder's cache, else find it and cache it
		((viewCache[R.id.tvHeader] as? TextView) ?: synchronized(itemView) {
			itemView.findViewById<TextView>(R.id.tvHeader)?.also { viewCache[R.id.tvHeader] = it }
		})!!.apply {
			text = value.formatDate
			// Dates A, A, B show headers at 0 and 2 but hide the one at 1; position 0, or a
			// missing previous item, keeps the header visible.
			visibility = if (this@AnnouncementHolder.position > 0 &&
				value.formatDate == adapter.dataList.getOrNull(this@AnnouncementHolder.position - 1)?.formatDate) {
				View.GONE
			} else {
				View.VISIBLE
			}
		}
		setText2(R.id.tvTitle, value.title)
		setText2(R.id.tvContent, value.textContent)
	}
}
