/*
 * Fills an information row: init runs the adapter's initHolder, and bind stores bean and position,
 * loads the cover with ImagePlaceholderSetter, and sets title, duration and read count.
 */
package com.zendenor.activity.adapter

import android.view.View
import android.widget.ImageView
import com.zendenor.activity.R
import com.zendenor.base.bean.InformationBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.formatString
import com.zendenor.utils.image.loadWithOptions

class InformationHolder(
	private val initHolder: MyBaseViewHolder<InformationBean>.() -> Unit,
	view: View,
) : MyBaseViewHolder<InformationBean>(view) {

	init {
		initHolder()
	}

	override fun bind(value: InformationBean, position: Int, payload: String?) {
		bean = value
		pos = position
		// Take the view from the holder's cache, else find it and cache it
		((viewCache[R.id.image] as? ImageView) ?: synchronized(itemView) {
			itemView.findViewById<ImageView>(R.id.image)?.also { viewCache[R.id.image] = it }
		})!!.apply {
			loadWithOptions(value.cover, ImagePlaceholderSetter)
		}
		setText2(R.id.tvTitle, value.name)
		setText2(R.id.tvTime, value.durationTimeDesc)
		// A null browse becomes an empty string in the read-count text.
		setText2(R.id.tvReadCount, formatString(R.string.base_common_read_count, value.browse ?: ""))
	}
}
