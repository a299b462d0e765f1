/*
 * Supplies the user module's host-side hooks and is registered with ARouter so that module can
 * look it up by path. Login passwords are passed through rsaEncrypt with the embedded public key.
 * The mine page list is built as one header entity followed by one menu entity per menu bean. The
 * header carries user info, score and three statistics tiles whose lambdas each open a page for
 * the current userId.
 */
package com.zendenor.cqchuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.config.userId
import com.zendenor.base.utils.formatCount
import com.zendenor.base.utils.rsaEncrypt
import com.zendenor.cqchuanyin.R
import com.zendenor.user.config.IUserModuleProvider
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.DelegateUserEntityCY
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.widget.UserStatisticsData
import com.zendenor.utils.app.dp

@Route(path = "/user_host/IUserProviderImpl")
class IUserModuleProviderImpl : IUserModuleProvider {

    override fun appUseV3Login(): Boolean = true

    /**
     * Base64 key text handed to rsaEncrypt on every call; it is a nullable var, so a replacement
     * set at runtime applies to later encryptions.
     */
    var publicKeyString: String? = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb1Gzg3vJx1Yhm3UeUerO0LmUSD7zyoHQQFHc69xaDgsl2QDvEBLDsdHvYbLEM7G9G0r9Qwle54pZhVwvXQj0GPo2ybiQXx+gRcTRyKZaRlyHSZERW0qvnANzgT5A7qLqPC+tMLZtESOSPW6JCxy3HDioJYRPrgkAX74ZtA5mZRwIDAQAB"

    override fun encryptLoginPass(pass: String?): String? {
        // A null password short-circuits to null, and rsaEncrypt is never called.
        return pass?.rsaEncrypt(publicKeyString)
    }

    /**
     * Only forwards to the interface default, so it changes nothing.
     */
    override fun getMenuIconMap(): MutableMap<Int, Int> {
        return super.getMenuIconMap()
    }

    /**
     * The header is always at index 0, even when data is null; in that case its fields are null
     * and the counts come from formatCount on null values.
     */
    override fun getMineAdapterData(data: MineCombineData?): List<MineAdapterEntity> {
        var list = mutableListOf<MineAdapterEntity>()

        val attentionUserBean = data?.attentionUserBean
        val myScoreBean = data?.scoreBean
        val pointTotal = myScoreBean?.pointTotal

        // Three tiles, in the order posts, following and fans, each pairing a formatted count with
        // a navigation lambda.
        val statisticsData = listOf(
            UserStatisticsData(
                value = formatCount(attentionUserBean?.releaseSum),
                title = "发布"
            ) {
                com.zendenor.base.utils.RouterJump.launchTopicPersonalPage(aty, userId.toString(), true)
            },
            UserStatisticsData(
                value = formatCount(attentionUserBean?.attentionSum),
                title = "关注"
            ) {
                // The following and fans tiles open the same screen and differ only in the "1" or
                // "2" argument.
                com.zendenor.base.utils.RouterJump.launchFansFocusAty(aty, userId.toString(), "1", true)
            },
            UserStatisticsData(
                value = formatCount(attentionUserBean?.fanSum),
                title = "粉丝"
            ) {
                com.zendenor.base.utils.RouterJump.launchFansFocusAty(aty, userId.toString(), "2", true)
            },
        )
        // 24dp top and 12dp bottom padding on a transparent background.
        val headerEntity =
            DelegateUserEntityCY(
                userInfo = data?.userInfo,
                userScoreBean = data?.scoreBean,
                userStatisticsData = statisticsData,
                delegateEntity = DelegateEntity(
                    paddingTop = 24.dp(),
                    paddingBottom = 12.dp(),
                    backgroundColor = com.zendenor.utils.app.getColorValue(R.color.transparent)
                ),
            )
        list.add(headerEntity)

        var menuBeanList = data?.listMenuBean

        // A null menu list adds nothing, so the header stays the only entry; otherwise the menus
        // keep their source order.
        menuBeanList?.forEach {
            list.add(DelegateMenuEntity(it))
        }

        return list
    }
}
