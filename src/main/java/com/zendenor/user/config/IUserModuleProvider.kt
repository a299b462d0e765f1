/*
 * Defines an ARouter provider for the user module whose defaults an app overrides to set
 * behaviour. Login-version and display switches are plain defaults. Login credentials go through
 * the shared encrypt extension. getMineAdapterData builds the list for the "mine" page, in order:
 * a user header, a statistics row, then one entry per menu. Menu icons are looked up by id through
 * getMineMenuIconRes, which falls back to a placeholder drawable.
 */
package com.zendenor.user.config

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.config.userId
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.encrypt
import com.zendenor.base.utils.formatCount
import com.zendenor.user.R
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.DelegateUserEntityStd
import com.zendenor.user.entity.DelegateUserNumSummaryEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.entity.MineCombineData
import com.zendenor.user.widget.UserStatisticsData
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor

/**
 * 用户模块对外的 ARouter Provider
 */
interface IUserModuleProvider : IProvider {

    /**
     * The body is empty, so implementers need not override init when they have nothing to set up.
     */
    override fun init(context: Context?) {}

    /**
     * 是否使用v1版本的验证码登录
     */
    fun appIsSTD() = false

    /**
     * 是否使用v2版本的验证码登录
     */
    fun appUseV2Login(): Boolean = false

    /**
     * 是否使用v3版本的验证码登录
     */
    fun appUseV3Login(): Boolean = false

    /**
     * 版本4 带租户选择的
     * */
    fun appUseV4Login(): Boolean = false

    /**
     * 对于版本2， 是否要请求后台服务来登出
     */
    fun logoutWithNet(): Boolean = true

    /**
     * 昵称编辑限制长度
     */
    fun nickNameEditLength(): Int = 8

    /**
     * 是否展示关注粉丝栏
     */
    fun showFansFocusView(): Boolean = true

    /**
     * 是否显示用户生日信息
     */
    fun showChangeBirthday(): Boolean = true

    /**
     * 登陆密码加密
     */
    fun encryptLoginPass(pass: String?): String? {
        // A null password returns null without calling encrypt.
        return pass?.encrypt()
    }

    /**
     * 登陆账号加密
     */
    fun encryptLoginPhone(pass: String?): String? {
        // The parameter is named pass but carries the account, which takes the same null-safe
        // encrypt path as the password.
        return pass?.encrypt()
    }

    fun appIsCy(): Boolean = false

    /**
     * 是否使用Sbp配置
     */
    fun appIsCySbp(): Boolean = false
    fun appIsXaycSbp(): Boolean = false

    /**
     * 用户隐私政策地址
     */
    fun getPrivacyAgreementUrl(): String? = null

    fun showLogOff(): Boolean = true
    fun showSbpLoginBottomLogo(): Boolean = true

    /**
     * Sbp配置（组件内部使用）
     */
    fun appIsStdSbpSbp(): Boolean = false
    fun appIsSBP(): Boolean = false

    /**
     * With null data the list still holds two entries, the header and the statistics row, built
     * from null fields. Menu entries can only follow them.
     */
    fun getMineAdapterData(data: MineCombineData?): List<MineAdapterEntity> {
        val sourceList = arrayListOf<MineAdapterEntity>()
        sourceList.add(
            DelegateUserEntityStd(
                data?.userInfo,
                data?.scoreBean
            )
        )
        val attentionUserBean = data?.attentionUserBean
        val scoreBean = data?.scoreBean
        val pointTotal = scoreBean?.pointTotal
        // Each click lambda reads aty and userId only when it runs, so the page opened uses the
        // activity on top at click time, not at build time.
        val userStaticsList = listOf(
            UserStatisticsData(attentionUserBean?.releaseSum.formatCount(), "发布") {
                RouterJump.instance.launchTopicPersonalPage(
                    aty,
                    userId.toString(),
                    true
                )
            },
            UserStatisticsData(attentionUserBean?.attentionSum.formatCount(), "关注") {
                // The two fans/focus entries differ only in the string argument: "1" for the 关注
                // entry and "2" for the 粉丝 entry.
                RouterJump.instance.launchFansFocusAty(aty, userId.toString(), "1", true)
            },
            UserStatisticsData(attentionUserBean?.fanSum.formatCount(), "粉丝") {
                RouterJump.instance.launchFansFocusAty(aty, userId.toString(), "2", true)
            },
            UserStatisticsData(pointTotal?.toString().formatCount(), "积分") {
                RouterJump.instance.launchIntegralMall(aty)
            }
        )
        sourceList.add(
            DelegateUserNumSummaryEntity(
                userStaticsList,
                DelegateEntity(
                    horizontalMargin = 26.dp2px(),
                    topMargin = 23.dp2px(),
                    bgColor = getResColor(R.color.transparent)
                )
            )
        )
        val menuData = data?.listMenuBean
        // A null menu list adds nothing, and menus keep their source order.
        menuData?.forEach {
            sourceList.add(DelegateMenuEntity(it))
        }
        return sourceList
    }

    /**
     * 当前栈顶的 Activity
     */
    val aty: Activity
        get() = com.blankj.utilcode.util.ActivityUtils.getTopActivity()

    /**
     * 菜单id对应的icon
     */
    fun getMenuIconMap(): MutableMap<Int, Int> {
        // These locals let several menu ids share one icon, such as 23 and 1026, or 27 and 1028.
        val ic_mine_wait_use = R.mipmap.ic_mine_wait_use
        val ic_mine_appraise = R.mipmap.ic_mine_appraise
        // A new mutable map is built on every call, so changes a caller makes to it do not carry
        // over to later lookups.
        return mutableMapOf(
            3 to R.mipmap.ic_mine_appointment_auth,    // 访客预约
            44 to R.mipmap.ic_weiyewodesushe,  // 我的宿舍-物业维修
            47 to R.mipmap.ic_susheshenqingjilu,  // 宿舍申请
            49 to R.mipmap.icon_yuetaiguanli,  // 月台管理
            46 to R.mipmap.ic_zhangdanfeiyong,  // 宿舍账单-月租足迹
            9 to R.mipmap.ic_mine_face,    // 人脸识别-face
            17 to R.mipmap.ic_mine_visitor,    // 安全通行   // 我的访客
            54 to R.mipmap.icon_mine_team,    // 我的团队
            55 to R.mipmap.icon_write_idea,    // 建议与投诉  写意见
            58 to R.mipmap.icon_write_idea,    // 建议与投诉  写意见
            19 to R.mipmap.ic_mine_auth_enterprise,    // 客商授权
            20 to R.mipmap.ic_mine_certification_auth,    // 认证授权
            21 to R.mipmap.ic_mine_month_auth,    // 包月授权
            22 to R.mipmap.ic_mine_wait_pay,    // 全部待分配
            23 to ic_mine_wait_use,    // 全部待使用  默认de待分配图标和使用图标都使用同一个
            24 to R.mipmap.ic_mine_finish,    // 全部已完成
            25 to R.mipmap.ic_mine_order_cancel,    // 全部取消
            26 to R.mipmap.ic_mine_pending,    // 全部待处理
            27 to ic_mine_appraise,    // 全部评价
            31 to R.mipmap.mine_ic_my_drive_order,    //我的排号列表
            32 to R.mipmap.mine_ic_my_approval,    //我的审批
            57 to R.mipmap.icon_fangxingjilu,    // 我的房型记录
            38 to R.mipmap.ic_icon_home_move_phone,   // 上门收款

            1026 to ic_mine_wait_use,    // 移物业  代办 默认de待分配图标和使用图标都使用同一个
            1027 to R.mipmap.ic_mine_appraise2,    // 移物业  已完成
            1028 to ic_mine_appraise,    // 评价
            1101 to R.mipmap.scaffold_ic_my_evaluation,    // 评价(测评统计图标)
            1102 to R.mipmap.ic_mine_coupon,    // 我的优惠券
            56 to R.mipmap.icon_myfcard,

            1029 to R.mipmap.ic_aftersales_mine,    // 售后

            42 to R.mipmap.mine_ic_my_drive_order,   // 电梯搭乘排班
        )
    }

    fun getMineMenuIconRes(id: Int): Int {
        // For example, id 3 maps to ic_mine_appointment_auth, while an id missing from the map,
        // such as 999, gets menuDefaultIconRes. An override of getMenuIconMap changes every
        // lookup.
        return getMenuIconMap().get(id) ?: menuDefaultIconRes
    }

    /**
     * 默认菜单图标
     */
    val menuDefaultIconRes: Int
        get() = R.drawable.ic_transplant_placeholder_homemenu
}
