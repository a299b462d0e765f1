/*
 * Starts capture only when camera permission is granted; otherwise calls the activity's camera
 * permission check instead of capturing.
 */
package com.zendenor.user.ui

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils

class CameraPermissionLambda(private val aty:UserInfoAty) : () -> Unit {
    override fun invoke() {
        if(PermissionUtils.isGranted(Manifest.permission.CAMERA)){
            aty.openCapture()
        }else{
            aty.checkCameraPermission()
        }
    }
}
