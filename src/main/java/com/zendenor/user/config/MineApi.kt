/*
 * Holds relative endpoint paths, as compile-time string constants, for profile updates, company
 * switching, board permissions, identity lookup, monthly-card counts and the app menu.
 */
package com.zendenor.user.config

object MineApi {

    // 更新头像
    const val UPDATE_HEAD_IMG = "usr/v1/users/faceImage"

    // 更新用户信息
    const val UPDATE_USER_INFO = "usr/v1/users/nickName"

    // 切换公司
    const val COMPANY_CHANGE = "ent/v1/company-user/ops-switch-authedcompany"

    /**会员切换公司API*/
    const val COMPANY_CHANGE_CHUANYIN = "sys/v1/saveAuthCompanyInfo"

    // 顶部配置开关
    const val BOARD_PERMISSION = "home/v1/app/board/permission"

    // 用户身份查询
    const val IDENTITY_USER = "ent/v1/user-role/identity"

    // 月卡车辆数量 统计
    const val MONTH_CARD_COUNT = "park/v1/monthly-record/review-quantity"

    // app 菜单列表
    const val MENU = "biz/v2/app/menu-list"
    /**
     * MENU3 holds the same path as MENU, so either name reaches the same endpoint.
     */
    const val MENU3 = "biz/v2/app/menu-list"
}
