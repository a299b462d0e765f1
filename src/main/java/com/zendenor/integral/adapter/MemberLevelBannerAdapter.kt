/*
 * Banner adapter for member levels. Each page shows a level's icon and name, marks the level as
 * current when the isCurrent predicate says so, and reports taps through onClick. Both callbacks
 * come from the caller, so this adapter itself holds no notion of which level is current.
 */
package com.zendenor.integral.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.integral.R
import com.zendenor.integral.bean.MemberGradleEntity
import com.zendenor.utils.image.loadImage
import com.youth.banner.adapter.BannerAdapter

/**
 * 会员等级卡片: 当前等级的卡片标出"当前等级", 点击卡片回调该等级
 */
class MemberLevelBannerAdapter(
    private val inflater: LayoutInflater,
    list: List<MemberGradleEntity>,
    private val isCurrent: (MemberGradleEntity) -> Boolean,
    private val onClick: (MemberGradleEntity) -> Unit
) : BannerAdapter<MemberGradleEntity, MemberLevelBannerAdapter.Holder>(list) {

    /**
     * Looks up the three views once per holder, so binding does not search the view tree again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvCurrent: TextView = view.findViewById(R.id.tvCurrent)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.integral_item_member_level, parent, false))

    override fun onBindView(holder: Holder, data: MemberGradleEntity, position: Int, size: Int) {
        holder.ivIcon.loadImage(data.gradleIcon)
        // Falls back to the level code when no display name is given.
        holder.tvName.text = data.gradleName ?: data.gradle
        holder.tvCurrent.visibility = if (isCurrent(data)) View.VISIBLE else View.GONE
        // Reset on each bind so a recycled holder reports the level it now shows.
        holder.itemView.setOnClickListener { onClick(data) }
    }
}
