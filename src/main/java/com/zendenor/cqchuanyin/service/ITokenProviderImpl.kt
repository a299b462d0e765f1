/*
 * Exposes token handling to the network module through ARouter. Each ITokenProvider call is
 * forwarded unchanged to one TokenImpl instance, so the stored token, the ignored URLs, refresh
 * and expiry checks all come from that instance.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.net.TokenImpl
import com.zendenor.net.config.ITokenProvider
import okhttp3.Response

@Route(path = "/net_host/ITokenProviderImpl")
class ITokenProviderImpl : ITokenProvider {

  private val tokenImpl = TokenImpl()

  override fun init(context: Context?) {
    tokenImpl.init(context)
  }

  override fun ignoreUrls(): List<String> {
    return tokenImpl.ignoreUrls()
  }

  override fun processToken(originalUrl: String): Boolean {
    return tokenImpl.processToken(originalUrl)
  }

  override fun saveToken(token: String): Boolean {
    return tokenImpl.saveToken(token)
  }

  override fun getToken(): String {
    return tokenImpl.getToken()
  }

  override fun clearToken() {
    // clearToken returns Unit, so returning the delegate's call only forwards it.
    return tokenImpl.clearToken()
  }

  override fun refreshToken(): Triple<Int, String, String?> {
    return tokenImpl.refreshToken()
  }

  override fun tokenFail(msg: String) {
    return tokenImpl.tokenFail(msg)
  }

  /**
   * The whole OkHttp Response is passed on, so TokenImpl decides from it whether the token is
   * over.
   */
  override fun isTokenOver(response: Response): Boolean {
    return tokenImpl.isTokenOver(response)
  }

}
