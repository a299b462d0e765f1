/*
 * Route path constants for entrance authentication and face-recognition screens, plus one provider
 * route.
 */
package com.zendenor.base.config

object RouterEntrancePath {

    // 门户首页身份认证页
    const val QR_ENTRANCE_AUTH_ATY = "/entrance/qrEntranceAuthAty"

    // 门户首页身份认证页
    const val QR_ENTRANCE_AUTH_ATY_NEW = "/entrance/qrEntranceAuthAtyNew"

    // 门户首页身份认证页
    const val QR_ENTRANCE_AUTH_ATY_CY_NEW = "/entrance/qrEntranceAuthAtyCyNew"

    // 专属人脸识别页
    const val FACE_RECOGNITION_ATY = "/entrance/FaceRecognitionAty"

    /**
     * Only this route uses the entrance_host segment instead of entrance.
     */
    const val HOST_ENTRANCE_PROVIDER = "/entrance_host/IEntranceProviderImpl"
}
