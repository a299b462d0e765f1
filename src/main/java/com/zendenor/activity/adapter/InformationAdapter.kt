/*
 * Builds information rows: convertHolder inflates item_information into an InformationHolder whose
 * init runs initHolder once.
 */
package com.zendenor.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.activity.R
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class InformationAdapter(context: Context) : MyBaseAdapter<InformationBean>(context) {

	/**
	 * Makes the root view open the information details screen with the bound bean's id, read at
	 * tap time; before any bind a tap does nothing, and no clickEnable gate applies here.
	 */
	private val initHolder: MyBaseViewHolder<InformationBean>.() -> Unit = {
		// Take the view from the holder's cache, else find it and cache it
		(viewCache[R.id.root] ?: synchronized(itemView) {
			itemView.findViewById<View>(R.id.root)?.also { viewCache[R.id.root] = it }
		})!!.setOnClickListener {
			bean?.let { RouterJump.instance.launchInformationDetails(context, it.id.toString()) }
		}
	}

	override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<InformationBean> =
		InformationHolder(initHolder = initHolder, view = inflater.inflate(R.layout.item_information, parent, false))
}
