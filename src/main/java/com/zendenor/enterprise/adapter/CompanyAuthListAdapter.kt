/*
 * Shows a list of company authorization records, one row per CompanyAuthListBean from
 * item_company_auth_list. Each row switches between a pending layout with refuse and agree buttons
 * and a finished layout showing the reviewer and review time. A month header is shown only when a
 * row's month differs from the row before it. Each holder runs initHolder from its init block, so
 * the two button clicks are registered once per holder, not on every bind.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthListBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

class CompanyAuthListAdapter(context: Context) : MyBaseAdapter<CompanyAuthListBean>(context) {

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CompanyAuthListBean> {
        return object : MyBaseViewHolder<CompanyAuthListBean>(inflater.inflate(R.layout.item_company_auth_list, parent, false)) {
            init {
                initHolder(this)
            }

            // Looks the view up in the holder's cache first and caches it after the first lookup
            private fun findTextView(id: Int): TextView {
                val cached = viewCache[id]
                // A cache hit returns at once, so findViewById runs at most once per id per
                // holder.
                if (cached is TextView) return cached
                val view = synchronized(itemView) {
                    itemView.findViewById<TextView>(id)?.also { viewCache[id] = it }
                }
                // Throws if the layout has no TextView with this id.
                return view!!
            }

            override fun bind(t: CompanyAuthListBean, position: Int, payload: String?) {
                setBean(t)
                setPos(position)

                val tvTime = findTextView(R.id.tvTime)
                val tvTitle = findTextView(R.id.tvTitle)
                val tvAuditUser = findTextView(R.id.tvAuditUser)
                val tvAuditTime = findTextView(R.id.tvAuditTime)
                val tvRefuse = findTextView(R.id.tvRefuse)
                val tvAgree = findTextView(R.id.tvAgree)

                // The safe cast means the margin changes below are skipped if the title's params
                // are not margin params.
                val layoutParams = tvTitle.layoutParams as? ViewGroup.MarginLayoutParams

                if (t.isAuditing) {
                    layoutParams?.topMargin = 28.dp
                    tvAuditUser.visibility = View.GONE
                    tvAuditTime.visibility = View.GONE
                    tvRefuse.visibility = View.VISIBLE
                    tvAgree.visibility = View.VISIBLE
                } else {
                    layoutParams?.topMargin = 16.dp
                    tvAuditUser.visibility = View.VISIBLE
                    tvAuditTime.visibility = View.VISIBLE
                    tvRefuse.visibility = View.GONE
                    tvAgree.visibility = View.GONE
                }

                tvTime.text = TimeUtils.millis2String(t.createTimestamp, "yyyy年M月")
                // The first row has no previous item, so this falls back to 0L; the position > 0
                // check below then ignores that value.
                val previousTime = TimeUtils.millis2String(dataList.getOrNull(this.position - 1)?.createTimestamp ?: 0L, "yyyy年M月")
                // Example: rows dated 5 and 20 March of the same year format the same, so the
                // second row hides its header.
                tvTime.visibility = when (this.position > 0 && tvTime.text.toString() == previousTime) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
                tvTitle.text = t.content
                tvAuditUser.text = "审核人：${t.updatedByString}"
                tvAuditTime.text = "审核时间：${TimeUtils.millis2String(t.updatedAt, "yyyy.MM.dd HH:mm:ss")}"
            }
        }
    }

    /**
     * Runs inside each new holder's init block in convertHolder.
     */
    private val initHolder: MyBaseViewHolder<CompanyAuthListBean>.() -> Unit = {

        addChildClickListener(R.id.tvRefuse)
        addChildClickListener(R.id.tvAgree)
    }
}
