/*
 * Binds a vertical list of floors and marks a single selected row with a text color and a visible
 * icon view. A row click stores that row's position, rebinds the whole list through
 * notifyDataSetChanged, and then hands the row's item to onExpandClicklsl. Because selection
 * starts at 0, the first row is marked before any click. Each bind takes the text and icon views
 * from the holder's viewCache, filling it from itemView on the first lookup.
 */
package com.zendenor.entrance.c

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.AuthFollowssBean
import com.zendenor.entrance.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class BuildFloorAdapter(context: Context) :
    SingleAdapterAbs<AuthFollowssBean>(context, R.layout.adapter_builds_floors) {
    /**
     * Index of the marked row. Only setSelectedItem changes it, so the first row stays marked
     * until a click or an outside call.
     */
    private var selectedItemPosition: Int = 0
    private fun handleItemClick(
        position: Int,
        adapter: BuildFloorAdapter,
        item: AuthFollowssBean,
        view: View?
    ) {
        // A NO_POSITION value leaves the selection as it is, but the listener below still receives
        // the item.
        if (position != RecyclerView.NO_POSITION) {
            adapter.setSelectedItem(position)
        }
        // This runs after the selection update, so the listener sees the list already re-marked.
        adapter.onExpandClicklsl?.invoke(item)
    }
    override fun MyBaseViewHolder<AuthFollowssBean>.bindHolder(
        t: AuthFollowssBean,
        pos: Int,
        payload: String?
    ) {
        setText2(R.id.textViewFloors, t.floorName)
        // Views come from the holder's cache first, otherwise from the item view
        val textViewFloors = (viewCache[R.id.textViewFloors] as? TextView
            ?: synchronized(itemView) {
                // The found view is cached for later binds of the same holder; if the layout lacks
                // the id, the !! throws.
                itemView.findViewById<TextView>(R.id.textViewFloors)?.also {
                    viewCache[R.id.textViewFloors] = it
                }
            })!!
        val imageViewYincang = (viewCache[R.id.imageViewYincang] as? ImageView
            ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.imageViewYincang)?.also {
                    viewCache[R.id.imageViewYincang] = it
                }
            })!!
        // Hidden first; the branch below sets the final visibility for this row.
        imageViewYincang.visibility = View.GONE
        // Re-set on every bind, so the click captures this bind's pos and item.
        itemView.setOnClickListener { view: View ->
            handleItemClick(
                pos,
                this@BuildFloorAdapter,
                t,
                view
            )
        }
        // For example, after a click on row 3, every row rebinds: row 3 gets the first color and a
        // visible icon, and row 0 reverts to the other color with the icon hidden.
        if (pos == selectedItemPosition) {
            textViewFloors.setTextColor(Color.parseColor("#1D6FE9"))
            imageViewYincang.visibility = View.VISIBLE
        } else {
            textViewFloors.setTextColor(Color.parseColor("#323233"))
            imageViewYincang.visibility = View.GONE
        }
    }
    /**
     * When null, clicks only move the mark.
     */
    var onExpandClicklsl: ((AuthFollowssBean) -> Unit)? = null
    fun setSelectedItem(position: Int) {
        selectedItemPosition = position
        // A full rebind is needed so the previously marked row loses its mark. There is no bounds
        // check, and a position past the list end leaves no row marked.
        notifyDataSetChanged()
    }

    override fun MyBaseViewHolder<AuthFollowssBean>.initHolder() {}
}
