/*
 * Repository for the profile screen. Each method wraps one MineService or CommonService call in
 * requestBase or requestBaseByFlow, and the block runs against the service instance. The two
 * company-switch calls show a loading dialog that cannot be cancelled. getTotalMineData2 chains
 * four flows with combineResource and merges user, score, attention and menu into MineCombineData,
 * then into adapter entries.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.combineResource
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.entity.toAdapterEntity
import com.zendenor.user.vm.service.MineService

/**
 * 我的页面、个人信息
 */
class MineRepo {

    fun uploadHeadImg(faceImage: String) =
        requestBase(MineService::class.java, { UploadHeadImgBlock(faceImage)(this) })

    fun loadHeadImg() =
        requestBase(MineService::class.java, { LoadHeadImgRef(this) })

    fun updateUserInfo(nickname: String, gender: Int, birth: Long?) =
        requestBase(MineService::class.java, { UpdateUserInfoBlock(nickname, gender, birth)(this) })

    fun seeBoardPermission() =
        requestBaseByFlow(MineService::class.java, { SeeBoardPermissionBlock()(this) })

    fun companyChange(companyId: String) =
        requestBaseByFlow(MineService::class.java, {
            // The body carries the single field companyId.
            companyChange(BodyBuilder.build("companyId" to companyId))
        }) {
            // The loading dialog is shown and cannot be cancelled while the switch runs.
            showLoadingDialog(true)
            cancelable(false)
        }

    fun companyChangeChuanYin(companyId: String, appId: Int) =
        requestBaseByFlow(MineService::class.java, {
            companyChangeChuanYin(BodyBuilder.build("companyId" to companyId, "appId" to appId))
        }) {
            showLoadingDialog(true)
            cancelable(false)
        }

    /**
     * 用户信息、积分、关注统计与菜单都返回后，交给宿主组装为我的页面的列表
     */
    fun getTotalMineData2(userId: Int, showLoading: Boolean = false) =
        requestBaseByFlow(CommonService::class.java, { loadUser(userId) }) {
            // Only the user request gets this loading option. The three chained combineResource
            // steps build a pair, then a Triple, then MineCombineData. Each step reads its left
            // value with safe calls, so a null part passes through as null.
            showLoading(showLoading)
        }.combineResource(
            requestBaseByFlow(CommonService::class.java, { getMyScore(userId) })
        ) { user, score -> user to score }
            .combineResource(
                requestBaseByFlow(CommonService::class.java, { getAttentionUser(userId.toString()) })
            ) { userScore, attention -> Triple(userScore?.first, userScore?.second, attention) }
            .combineResource(
                requestBaseByFlow(MineService::class.java, { loadMenu(userId) })
            ) { data, menu ->
                MineCombineData(data?.first, data?.second, data?.third, menu).toAdapterEntity()
            }
}
