/*
 * Builds announcement rows: convertHolder inflates activity_item_announcement into an
 * AnnouncementHolder, passing initHolder and this adapter so the holder can compare neighbouring
 * dates.
 */
package com.zendenor.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.activity.R
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class AnnouncementAdapter(context: Context) : MyBaseAdapter<AnnouncementBean>(context) {

	/**
	 * Runs from each holder's init, before any bind; the click reads bean only when tapped, so it
	 * opens whatever item was bound last, or nothing if none was.
	 */
	private val initHolder: MyBaseViewHolder<AnnouncementBean>.() -> Unit = {
		// Take the view from the holder's cache, else find it and cache it
		val view = (viewCache[R.id.root] ?: synchronized(itemView) {
			itemView.findViewById<View>(R.id.root)?.also { viewCache[R.id.root] = it }
		})!!
		setTriggerDelay(view, 600L)
		view.setOnClickListener {
			// Navigation happens only when clickEnable(view) returns true.
			if (clickEnable(view)) {
				bean?.let { RouterJump.instance.launchAnnouncementDetailAty(context, it.id.toString()) }
			}
		}
	}

	override fun convertHolder(
		parent: ViewGroup
	): MyBaseViewHolder<AnnouncementBean> = AnnouncementHolder(initHolder = initHolder,
		view = inflater.inflate(R.layout.activity_item_announcement, parent, false), adapter = this)
}
