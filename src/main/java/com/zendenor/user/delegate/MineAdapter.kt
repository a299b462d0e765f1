/*
 * Builds the Mine page list adapter from eight item-view delegates: spacing, several user-info
 * variants, a number summary and menu rows. spaceColor goes only to SpaceDelegate, and firstLoad
 * goes only to UserInfoDelegateSDZH.
 */
package com.zendenor.user.delegate

import android.content.Context
import androidx.annotation.ColorRes
import com.zendenor.user.adapter.MineMenuDelegate
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 我的页面列表：用户信息、统计、菜单、间隔
 * @param firstLoad 用户信息中切换部门后重新加载
 */
class MineAdapter(
    context: Context,
    @ColorRes private val spaceColor: Int,
    private val firstLoad: () -> Unit
) : MyBaseAdapter<MineAdapterEntity>(context) {

    override fun addDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<MineAdapterEntity>> = mutableListOf(
        SpaceDelegate(spaceColor),
        UserInfoDelegateStd(),
        UserInfoDelegateCY(),
        UserInfoDelegateCYNew(),
        UserInfoDelegateSDZH(firstLoad),
        UserNumSummaryDelegate(),
        MineMenuDelegate(),
        MineMenuSpanDelegate()
    )
}
