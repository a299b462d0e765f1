/*
 * Path constants for the user module's pages: profile, the personal centre in several styles,
 * login, registration, password, single sign-on and logoff screens. Most values sit under /user,
 * but the provider path uses /user_host and STAY_COMPANY uses /occ.
 */
package com.zendenor.base.config

/**
 * 用户模块
 */
object RouterUserPath {
    /**
     * The path value reads LogOffPhoneStdAty, a different word order from the constant name.
     */
    const val MODIFY_PHONE_LOGOFF_STD_ATY = "/user/LogOffPhoneStdAty"
    const val I_USER_PROVIDER_IMPL = "/user_host/IUserProviderImpl"
    const val USER_INFO_ATY = "/user/UserInfoAty"                      //用户信息
    const val MODIFY_USER_NAME_ATY = "/user/ModifyUserNameAty"         //修改名字
    //个人中心
    const val MINE_FRAGMENT = "/user/MineFragment"                     //个人中心
    const val MINE_CY_FRAGMENT = "/user/CyMineFragment"     //个人中心   CY风格
    const val MINE_FRAGMENT_BY_TRANSSION = "/user/MineFragmentTranssion"  //另一风格个人中心
    const val MINE_FRAGMENT_BY_TRANSSION_CY = "/user/MineFragmentTranssioncy"  //另一风格个人中心   CY风格
    //登录注册地址
    const val USER_LOGIN = "/user/login"                               //登录
    /**
     * This path has three segments, /user/cy/login, unlike the two-segment group-and-page form of
     * the others.
     */
    const val USER_CY_LOGIN = "/user/cy/login"
    const val USER_REGISTER = "/user/RegisterActivity"                 //注册
    const val USER_FORGET_PWD = "/user/ForgetPwdActivity"              //忘记密码
    const val USER_REGISTER_INFO_WRITE = "/user/RegisterInfoWriteActivity" //注册信息填写
    const val SET_PWD_ATY = "/user/SetPwdAty"
    const val CYSBP_REGISTER_ATY = "/user/Cy_sbpRegisterAty"
    /**
     * Declared here but placed under the /occ group, so it belongs to a different path group from
     * the rest of this object.
     */
    const val STAY_COMPANY = "/occ/stayCompany"
 /*
     * 登陆接口单点配置跳转
     */
    const val SBP_LOGIN_ATY = "/user/SbpLoginAty" //单点登录
    const val CY_SBP_LOGIN_ATY = "/user/CySbpLoginAty" //单点登录
    const val XADZG_SBP_LOGIN_ATY = "/user/DzgSbpLoginAty" //单点登录
    const val MEETING_SBP_LOGIN_ATY = "/user/MeetingSbpLoginAty" //单点登录  会议分享链接
    const val LOG_OFF_ATY = "/user/LogoffAty" //是否注销
    const val LOG_OFF_CQCY_ATY = "/user/LogoffCqcyAty"
    /**
     * The path value is /user/LogoffFailAty, spelled differently from the constant name.
     */
    const val LOG_OFF_FALIE_ATY = "/user/LogoffFailAty" //注销无法自助提醒页面
    const val FANS_FOCUS_ATY = "/user/FansFocusAty"    //粉丝
    const val MODIFY_LOGIN_PASSWORD_ATY = "/user/ModifyLoginPasswordAty" //修改密码
    const val MODIFY_PASSWORD_STD_ATY = "/user/ModifyPasswordStdAty" //标准模式 修改密码
    const val MODIFY_PHONE_STD_ATY = "/user/ModifyPhoneStdAty"
}
