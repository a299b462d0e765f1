/*
 * Composite view that shows a user's group summary: an avatar, a count label and a horizontal
 * strip of groups. It also has two entry points that route to group list screens. The layout is
 * inflated into the view itself at construction, but nothing is filled until bind is called. Each
 * bind call sets the label text and avatar, installs a new adapter fed with the given list, and
 * attaches click handlers that navigate through ARouterUtil.
 */
package com.zendenor.topic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.scaffold.R
import com.zendenor.topic.adapter.GroupCallAdapter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.loadRoundCorners
import com.zendenor.utils.ui.safeClick

class GroupMineView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.my_group_pageview, this)
    }

    /**
     * Assigned only in bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: GroupCallAdapter

    fun bind(
        avatar: String,
        lifecycleOwner: LifecycleOwner,
        list: List<GroupDataBean>,
        keepBannerPos: () -> Boolean,
    ) {
        // An empty list shows a fixed placeholder instead of a number, while three groups show
        // "3"; this label also opens the joined-groups screen.
        findViewById<TextView>(R.id.base_textview2).text =
            if (list.size == 0) "未加入小组" else "${list.size}"
        findViewById<ImageView>(R.id.imageViewGroupBack).loadRoundCorners(
            url = avatar,
            defaultRes = com.zendenor.base.room.R.mipmap.ic_common_head_defalut
        )

        val recyclerViewCallNumber = findViewById<RecyclerView>(R.id.recyclerViewCallNumber)
        // Every bind builds a fresh adapter and layout manager, so the strip holds only the most
        // recent list.
        mAdapter = GroupCallAdapter(context)
        recyclerViewCallNumber.adapter = mAdapter
        recyclerViewCallNumber.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter.refreshData(list)
        // Opens "/group/MoreGroupList" with is_login set to true and login_back_to_current_page
        // set to false, using ARouterUtil's navigation callback; nothing happens when router()
        // returns null.
        findViewById<TextView>(R.id.textViewGotoMoreList).safeClick {
            val callback = ARouterUtil.navigationCallback()
            if (context != null) {
                val router = ARouterUtil.router()
                if (router != null) {
                    router.build("/group/MoreGroupList")
                        .withBoolean("is_login", true)
                        .withBoolean("login_back_to_current_page", false)
                        .navigation(context, callback)
                }
            }
        }

        // Targets "/group/MineGroupList", the route that MyGroupActivity declares, with the same
        // flags and the same null-router guard.
        findViewById<TextView>(R.id.base_textview2).safeClick {
            val callback = ARouterUtil.navigationCallback()
            if (context != null) {
                val router = ARouterUtil.router()
                if (router != null) {
                    router.build("/group/MineGroupList")
                        .withBoolean("is_login", true)
                        .withBoolean("login_back_to_current_page", false)
                        .navigation(context, callback)
                }
            }
        }
    }


}
