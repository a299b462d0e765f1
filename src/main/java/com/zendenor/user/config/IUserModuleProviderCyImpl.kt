/*
 * Builds the row list for the mine screen's adapter from one combined data object. The list holds
 * a user header row, then a summary row of four count tiles, then one row per menu entry. Each
 * tile pairs a formatted count and a label with a click lambda that calls RouterJump with aty. A
 * null data argument still yields the header and summary rows, with null values passed through.
 */
package com.zendenor.user.config

import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.config.getUserId
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.toCountText
import com.zendenor.user.R
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.DelegateUserEntityStd
import com.zendenor.user.entity.DelegateUserNumSummaryEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.widget.UserStatisticsData
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dimen

class IUserModuleProviderCyImpl : IUserModuleProvider {
    override fun getMineAdapterData(data: MineCombineData?): List<MineAdapterEntity> {
        val mineData = mutableListOf<MineAdapterEntity>()
        // The header goes in first; userInfo and scoreBean may each be null here.
        mineData.add(DelegateUserEntityStd(data?.userInfo, data?.scoreBean))
        val attentionUserBean = data?.attentionUserBean
        val scoreBean = data?.scoreBean
        val socialNum = listOf(
            UserStatisticsData(attentionUserBean?.releaseSum.toCountText(), "发布") {
                RouterJump.launchTopicPersonalPage(aty, getUserId().toString(), true)
            },
            UserStatisticsData(attentionUserBean?.attentionSum.toCountText(), "关注") {
                // The follow and fans tiles open the same page and differ only in the "1" or "2"
                // argument.
                RouterJump.launchFansFocusAty(aty, getUserId().toString(), "1", true)
            },
            UserStatisticsData(attentionUserBean?.fanSum.toCountText(), "粉丝") {
                RouterJump.launchFansFocusAty(aty, getUserId().toString(), "2", true)
            },
            UserStatisticsData(scoreBean?.pointTotal?.toString().toCountText(), "积分") {
                RouterJump.launchIntegralMall(aty)
            },
        )
        mineData.add(
            DelegateUserNumSummaryEntity(
                socialNum,
                DelegateEntity(
                    padding = dimen(26),
                    corners = dimen(23),
                    strokeColor = colorOf(R.color.transparent)
                )
            )
        )

        data?.listMenuBean?.forEach {
            mineData.add(DelegateMenuEntity(it))
        }
        return mineData
    }

}
