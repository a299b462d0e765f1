/*
 * Maps a home-menu permission id to an icon resource, and turns a list of permission beans into
 * bottom-tab entries. The icon lookup picks between two parallel tables. It uses the set whose
 * names end in 1 when IBaseHelper.isVisitorMode() returns true, and the plain set otherwise. Both
 * tables share one placeholder for unknown ids. toMainTabData calls the lookup once per bean, so
 * each tab's icon reflects the visitor-mode result at the moment the list is converted.
 */
package com.zendenor.scaffold.bean

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.widget.MainTabData
import com.zendenor.scaffold.R

/**
 * Reads only the id argument and never the receiver's fields; toMainTabData passes the bean's own
 * id. Ids with no branch, such as 7, 8, 14 to 21 or anything above 48, return the placeholder
 * drawable in both modes.
 */
fun HomeMenuAuthBean.getResIcon(id: Int): Int {
    // Visitor mode is checked on every call with nothing cached, so a mode change affects every
    // lookup made afterwards.
    if (IBaseHelper.isVisitorMode()) {
        // Each id here mirrors a branch in the table below. A new menu id needs a branch in both
        // tables, or it shows the placeholder in one mode. For example, id 10 gives
        // ic_icon_home_tingche1 here and ic_icon_home_tingche below.
        return when (id) {
            //园区访客
            1 -> R.mipmap.ic_tab_visitor1
            //我的服务
            2 -> R.mipmap.ic_tab_service1
            //小程序自助预约
            3 -> R.mipmap.ic_mine_appointment_auth1
            //企业认证
            4 -> R.mipmap.ic_mine_auth_enterprise1
            //重点人员
            5 -> R.mipmap.ic_icon_home_renzheng1
            //小程序预约查询
            6 -> R.mipmap.ic_icon_home_yuyue1
            //人脸采集
            9 -> R.mipmap.ic_mine_face1
            //临时车管理
            10 -> R.mipmap.ic_icon_home_tingche1
            //预定会议室

            11 -> R.mipmap.ic_icon_home_huiyishi1
            //物流管理

            12 -> R.mipmap.ic_icon_home_kuaidi1
            //跳转集市
            13 -> R.mipmap.ic_icon_home_jump_market1
            //物品放行
            22 -> R.mipmap.ic_icon_material_permit1
            //物业管理-快递管理-寄存柜
            28 -> R.mipmap.ic_icon_home_box_booking1
            //食堂预定
            29 -> R.mipmap.ic_icon_home_canteen_booking1
            //临时停车申请
            30 -> R.mipmap.ic_icon_home_parking_apply1
            //车辆放行
            33 -> R.mipmap.ic_icon_home_vehicle_apply1
            // 物品放行申请
            34 -> R.mipmap.ic_icon_home_material_apply1
            //员工之家
            35 -> R.mipmap.ic_icon_home_employee_home1
            //手机调班
            36 -> R.mipmap.ic_icon_home_move_phone1
            //临时工
            37 -> R.mipmap.ic_icon_home_temporary_apply1
            //便民服务
            39 -> R.mipmap.ic_icon_home_convenience_service1
            //房源申请
            40 -> R.mipmap.ic_icon_apply_office_room1
            //员工管理
            41 -> R.mipmap.scaffold_ic_employee_management1
            //租赁管理
            42 -> R.mipmap.ic_icon_home_rental1
            //企业服务
            43 -> R.mipmap.ic_menu_enterprise_service1
            //更多
            44 -> R.mipmap.ic_menu_more1
            //宿舍申请
            45 -> R.mipmap.icon_susheshenqing1
            //车位要号
            46 -> R.mipmap.icon_cheweiyaohao1
            //顺丰快递管家
            47 -> R.mipmap.icon_sfkuaidiguanjia
            //车位环境导航
            48 -> R.mipmap.icon_cheweiyindao
            else -> R.drawable.ic_transplant_placeholder_homemenu

        }
    }
    // Reached only when visitor mode is off, since the branch above always returns.
    return when (id) {
        //园区访客
        1 -> R.mipmap.ic_tab_visitor
        //我的服务
        2 -> R.mipmap.ic_tab_service
        //小程序自助预约
        3 -> R.mipmap.ic_mine_appointment_auth
        //企业认证
        4 -> R.mipmap.ic_mine_auth_enterprise
        //重点人员
        5 -> R.mipmap.ic_icon_home_renzheng
        //小程序预约查询
        6 -> R.mipmap.ic_icon_home_yuyue
        //人脸采集
        9 -> R.mipmap.ic_mine_face
        //临时车管理
        10 -> R.mipmap.ic_icon_home_tingche
        //预定会议室

        11 -> R.mipmap.ic_icon_home_huiyishi
        //物流管理

        12 -> R.mipmap.ic_icon_home_kuaidi
        //跳转集市
        13 -> R.mipmap.ic_icon_home_jump_market
        //物品放行
        22 -> R.mipmap.ic_icon_material_permit
        //物业管理-快递管理-寄存柜
        28 -> R.mipmap.ic_icon_home_box_booking
        //食堂预定
        29 -> R.mipmap.ic_icon_home_canteen_booking
        //临时停车申请
        30 -> R.mipmap.ic_icon_home_parking_apply
        //车辆放行
        33 -> R.mipmap.ic_icon_home_vehicle_apply
        // 物品放行申请
        34 -> R.mipmap.ic_icon_home_material_apply
        //员工之家
        35 -> R.mipmap.ic_icon_home_employee_home
        //手机调班
        36 -> R.mipmap.ic_icon_home_move_phone
        //临时工
        37 -> R.mipmap.ic_icon_home_temporary_apply
        //便民服务
        39 -> R.mipmap.ic_icon_home_convenience_service
        //房源申请
        40 -> R.mipmap.ic_icon_apply_office_room
        //员工管理
        41 -> R.mipmap.scaffold_ic_employee_management
        //租赁管理
        42 -> R.mipmap.ic_icon_home_rental
        //企业服务
        43 -> R.mipmap.ic_menu_enterprise_service
        //更多
        44 -> R.mipmap.ic_menu_more
        //宿舍申请
        45 -> R.mipmap.icon_susheshenqing
        //车位要号
        46 -> R.mipmap.icon_cheweiyaohao
        //顺丰快递管家
        47 -> R.mipmap.icon_sfkuaidiguanjia
        //车位环境导航
        48 -> R.mipmap.icon_cheweiyindao
        else -> R.drawable.ic_transplant_placeholder_homemenu

    }
}

/**
 * 权限转换
 * 通过menu生成底部菜单
 */
fun List<HomeMenuAuthBean>.toMainTabData(): List<MainTabData> {
    // Keeps order and size: one MainTabData per bean, in list order. An empty list yields an empty
    // list.
    return map {
        // A null name becomes an empty tab label instead of failing. The icon resolved from the
        // bean's id goes into checkedResId.
        MainTabData(
            id = it.id,
            checkedResId = it.getResIcon(it.id),
            text = it.name ?: ""
        )
    }
}
