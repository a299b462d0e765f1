/*
 * Supplies the network layer's token handling: refreshToken swaps the stored token for a new one
 * through a blocking Retrofit call, processToken checks for a stored token before deferring to the
 * interface default, and tokenFail sends the user to the login screen. A failed refresh clears the
 * saved token, so later processToken calls see a blank token.
 */
package com.zendenor.base.net

import android.annotation.SuppressLint
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.Utils
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.config.ITokenProvider
import com.lanvotor.net.RetrofitManager
import com.zendenor.utils.app.logError
import com.zendenor.utils.app.logInfo
import com.zendenor.utils.data.MMKVHelper
import kotlin.LazyThreadSafetyMode

/**
 * 刷新 token
 */
class TokenImpl : ITokenProvider {
    /**
     * Built once on first access without thread synchronisation; the IBaseHelper list is copied
     * into a new ArrayList before the refresh endpoint is appended.
     */
    private val ignoreUrl by lazy(LazyThreadSafetyMode.NONE) {
        val list = ArrayList(IBaseHelper.ignoreUrls())
        list.add("sys/v1/refreshToken")
        list
    }

    @SuppressLint("MissingPermission")
    override fun refreshToken(): Triple<Int, String, String?> {
        // The Triple is (code, token, message): -1 for no token, 200 with the current token when
        // offline or on exception, the server code on success, otherwise 0 with an empty token.
        val currentToken = ITokenHelper.getToken()
        if (currentToken.isEmpty()) {
            return Triple(-1, "", null) //当前token为空，不再刷新，直接返回异常
        } else {
            //如果网络都没有连接 直接返回当前token
            if (!NetworkUtils.isConnected() && !NetworkUtils.isAvailable()) {
                return Triple(200, currentToken, "")
            }
            //刷新token
            logInfo("当前token已过期", TAG)
            try {
                val body = mapOf("token" to currentToken)
                val newToken =
                    RetrofitManager.create(CommonService::class.java).refreshToken(body).execute()
                if (newToken.isSuccessful) {
                    // A missing or empty refreshToken falls through to clearing the stored token
                    // below.
                    newToken.body()?.data?.get("refreshToken")?.let {
                        if (it.isNotEmpty()) {
                            logInfo("获取到新token", TAG)
                            ITokenHelper.saveToken(it)
                            return Triple(
                                newToken.body()!!.code,
                                it,
                                newToken.body()!!.message
                            )
                        }
                    }
                } else {
                    // After the toast, control still reaches the clearing code below.
                    newToken.body()?.data ?: kotlin.run {
                        ToastUtils.showShort("您没有权限，请联系管理员。")
                    }
                }
            } catch (e: Exception) {
                //如果请求异常，依然用当前token
                e.printStackTrace()
                return Triple(200, currentToken, "")
            }
            // Clearing makes later getToken calls blank.
            ITokenHelper.saveToken("")
            logError("刷新token失败", TAG)
            return Triple(0, "", null)
        }
    }

    override fun init(context: Context?) {

    }

    override fun ignoreUrls(): List<String> {
        return ignoreUrl
    }


    override fun processToken(originalUrl: String): Boolean {
        //本地没有token,直接已过期
        val currentToken = getToken()
        if (currentToken.isBlank() && IBaseHelper.needLogin()) {
            val currentTime = System.currentTimeMillis()
            val preTime: Long = MMKVHelper.getLong("user_exit_login_time", 0L)
            // tokenFail runs only when more than 2000 ms have passed since the stored exit time:
            // stored 10000 and now 11500 gives 1500, so it is skipped; true is returned either
            // way.
            if (currentTime - preTime > DEBOUNCE_TIME) {
                tokenFail("")
            }
            return true
        }

        // Without needLogin, a blank token also returns true and skips the default check.
        if (currentToken.isBlank()) return true

        return super.processToken(originalUrl)
    }

    override fun tokenFail(msg: String) {
        //校验失败
        ActivityUtils.getTopActivity()?.let {
            // The flag asks the login screen to return to the current page.
            Utils.toLoginAty(it) {
                withBoolean("login_back_to_current_page", true)
            }
        }
    }

    companion object {
        private val TAG = TokenImpl::class.java.simpleName
        private const val DEBOUNCE_TIME = 2000L
    }

}
