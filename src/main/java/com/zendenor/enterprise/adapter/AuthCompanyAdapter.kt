/*
 * Shows one row per CompanyAuthBean in the item_auth_company layout, with the company name, the
 * authorization status text and a divider that is hidden on the last row. Each created holder is
 * passed through initHolder via apply. bind then stores the bean and position and fills the views
 * it takes from the holder's views map.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class AuthCompanyAdapter(context: Context) : MyBaseAdapter<CompanyAuthBean>(context) {

    /**
     * An empty receiver lambda, applied to every new holder, so creation-time holder setup can be
     * placed here.
     */
    private val initHolder: MyBaseViewHolder<CompanyAuthBean>.() -> Unit = {}

    override fun convertHolder(parent: ViewGroup) = object : MyBaseViewHolder<CompanyAuthBean>(
        inflater.inflate(R.layout.item_auth_company, parent, false)
    ) {

        override fun bind(t: CompanyAuthBean, position: Int, payload: String?) {
            bean = t
            pos = position
            // Views come from the holder's cache; a miss is looked up once under the item view's lock
            val viewLine = views[R.id.viewLine] ?: synchronized(itemView) {
                itemView.findViewById<View>(R.id.viewLine)?.also { views[R.id.viewLine] = it }
            }
            // The divider is hidden only on the final row. For example, with dataSize 3, position
            // 2 gets GONE while positions 0 and 1 stay VISIBLE.
            viewLine!!.visibility = if (position == dataSize - 1) View.GONE else View.VISIBLE
            val tvAuthStatus = (views[R.id.tvAuthStatus] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvAuthStatus)?.also { views[R.id.tvAuthStatus] = it }
            }
            val tvCompanyName = (views[R.id.tvCompanyName] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvCompanyName)?.also { views[R.id.tvCompanyName] = it }
            }
            // Each !! throws if findViewById found no view with that id.
            tvAuthStatus!!.text = t.authStatusDesc
            tvCompanyName!!.text = t.companyName
        }
    }.apply(initHolder)
}
