/*
 * Names the storage keys for user, login, push and debug settings, so every read and write of one
 * setting uses the same string.
 */
package com.zendenor.base.config

object SpKey {

    const val USER_AGREE_ALL_PROTOCOL = "user_agree_all_protocol"
    const val USER_ID = "user_id"
    const val USER_NAME_KEY = "user_name_key"
    const val USER_MOBILE = "user_mobile_key"
    const val USER_REAL_NAME = "user_real_name"
    const val USER_HEADER_URL = "user_header_url"
    const val USER_CUR_COMPANY_ID = "user_cur_company_id"
    const val USER_CUR_COMPANY_NAME = "user_cur_company_name"
    /**
     * The stored text differs from the constant name, and only the text reaches storage.
     */
    const val USER_FIRST_COMMINE = "user_agree_all_first_comming"
    const val USER_PRICACY_CODE = "user_privacy_code"

    const val USER_AES_KEY = "user_aes_key"

    const val USER_EXIT_LOGIN_TIME = "user_exit_login_time"

    /**
     * 是否接收推送
     */
    const val RECEIVE_PUSH_NOTIFY_KEY = "receive_push_notify_key"
    /**
     * Its stored string also differs from its name, so search by value when tracing this key.
     */
    const val LAST_ALI_SOPHIX_QUERY_TIME_KEY = "ali_sophix_query_and_load_mew_patch_key"

    const val LAST_ADD_SERVICE_ADDRESS_KEY = "last_add_service_address_key"

    /**
     * debug 常用url地址
     */
    const val WEB_DEBUG_URL_KEY = "web_debug_url_key"
    const val H5_URL_KEY = "h5_url_key"
}
