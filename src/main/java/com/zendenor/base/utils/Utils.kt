/*
 * Utils is a singleton of app-wide helpers. It finds and caches the current process name, and it
 * routes the user between the main page, login and other ARouter paths. It also clears stored
 * login data and cache folders, keeps a registration flag as a marker file in the cache dir, and
 * loads a member-level icon into a TextView with Glide. Most routes build "/scaffold/MainActivity"
 * with is_login and login_back_to_current_page set to false and with CLEAR_TOP, and
 * IBaseHelper.isTouristMode() picks the extra flag. The methods at the end only forward to the
 * main ones.
 */
package com.zendenor.base.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.zendenor.base.App
import com.zendenor.base.R
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.lanvotor.net.HTTP_CACHE_PATH
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.dp
import com.zendenor.utils.data.removeValueForKey
import com.zendenor.utils.image.blur.GlideCacheManager
import com.zendenor.utils.photo.PHOTO_COMPRESS_SAVE_PATH
import com.zendenor.utils.ui.appDrawable
import com.zendenor.utils.ui.setTextDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Method

object Utils {

    /**
     * Cached result shared by all callers; it stays null until the first lookup finds something.
     */
    private var processName: String? = null
    /**
     * Lookup order is the cache, then Application.getProcessName (API 28+), then reflection. A
     * blank value is not treated as cached, so the lookup runs again on the next call; a null from
     * both sources is stored and returned.
     */
    fun getCurrentProcessName(): String? {
        if (!processName.isNullOrBlank()) return processName
        processName = getCurrentProcessNameByApplication()
        if (!processName.isNullOrBlank()) return processName
        processName = getCurrentProcessNameByActivityThread()
        return processName
    }

    /**
     * 通过反射获取进程名
     */
    private fun getCurrentProcessNameByActivityThread(): String? {
        var processName: String? = null
        try {
            // Loads ActivityThread without running its static initializers (false) through the
            // loader of Application, and asks for the no-parameter overload via the empty vararg.
            @SuppressLint("PrivateApi") val declaredMethod: Method = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                .getDeclaredMethod("currentProcessName", *arrayOfNulls(0))
            // The method is hidden, so access checks must be switched off before invoking it.
            declaredMethod.isAccessible = true
            // currentProcessName is static, so the receiver is null.
            val result: Any? = declaredMethod.invoke(null, *arrayOfNulls(0))
            // Any non-String result leaves processName null.
            if (result is String) {
                processName = result
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return processName
    }

    /**
     * Application.getProcessName exists only from API 28 (P); older devices get null and the
     * caller falls back to reflection.
     */
    private fun getCurrentProcessNameByApplication(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null

    /**
     * 改变服务器地址
     */
    fun changeServiceAddress(context: Context, isClearToken: Boolean = true, toast: Boolean = true, toastText: String = "切换服务器，请重新登录") {
        if (toast) ToastUtils2.show(toastText, color = "debug")
        // In tourist mode the app goes on home without login; otherwise it goes to login.
        if (isClearToken) clearLoginInfo()
        if (IBaseHelper.isTouristMode()) {
            // Every route in this object is a safe-call chain, so nothing happens if getRouter()
            // returns null.
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("goHome", true)
                ?.navigation(context, ARouterUtil.getCallback())
        } else {
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("to_login", true)
                ?.navigation(context, ARouterUtil.getCallback())
        }
    }


    /**
     * 调试模式跳转
     */
    fun toDebugAty(v: View) {
        // Setting this replaces any earlier click listener on v; ClickUtils fires onTriggerClick
        // only after six clicks that each come within 1000 ms of the last.
        v.setOnClickListener(object : ClickUtils.OnMultiClickListener(6, 1000L) {
            override fun onTriggerClick(v: View?) {
                ARouterUtil.navigate("/scaffold/DebugModeAty")
            }

            // Left empty, so intermediate clicks give no feedback.
            override fun onBeforeTriggerClick(v: View?, count: Int) {}
        })
    }
    /**
     * Unlike toLoginAty, this does not clear login info. Tourist mode opens login with CLEAR_TOP
     * and a flag to clear the login stack; otherwise it goes to the main page with goHome.
     */
    fun login2Main(context: Context) {
        if (IBaseHelper.isTouristMode()) {
            IBaseHelper.toLogin(context) {
                withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                withBoolean("clear_all_login_stack_key_2_target_path", true)
            }
        } else
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("goHome", true)
                ?.navigation(context, ARouterUtil.getCallback())
    }

    /**
     * 是否已注册
     */
    var isRegistered: Boolean = false
        get() = LifeCycleInjector.appContext()?.run {
            // Reads only the marker file, so the backing field never affects the result; a missing
            // context gives false.
            com.blankj.utilcode.util.FileUtils.isFileExists(File("${cacheDir.absolutePath}${File.separator}is_registered"))
        } ?: false
        set(value) {
            // Only true is acted on; passing false leaves the marker file, so the getter keeps
            // returning true while the file exists.
            if (value) {
                // The field stores whether the file could be created or already existed.
                field = LifeCycleInjector.appContext()?.run {
                    com.blankj.utilcode.util.FileUtils.createOrExistsFile(File("${cacheDir.absolutePath}${File.separator}is_registered"))
                } ?: false
            }
        }

    /**
     * 跳转到指定界面
     * @param path 目标地址
     * @param block 跳转传参等扩展
     */
    fun jump2Login(context: Context, path: String, block: Postcard.() -> Unit = {}) {
        // Opens any path, not just login. The block runs after the default extras, so it can
        // override them, for example by setting login_back_to_current_page to true.
        ARouterUtil.getRouter()?.build(path)
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.apply(block)
            ?.navigation(context, ARouterUtil.getCallback())
    }

    fun logout(activity: Activity) {
        // In tourist mode the current page just closes; otherwise the app goes to login.
        clearLoginInfo()
        if (IBaseHelper.isTouristMode()) {
            activity.finish()
        } else {
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("to_login", true)
                ?.navigation(activity, ARouterUtil.getCallback())
        }
    }

    /**
     * 跳转登录界面，登录后返回当前界面
     */
    fun toLoginAndReturnPage() {
        // With no activity on top, nothing happens. Otherwise login info is cleared, because
        // toLoginAty defaults isClearToken to true.
        ActivityUtils.getTopActivity()?.let {
            toLoginAty(it, block = {
                withBoolean("login_back_to_current_page", true)
            })
        }
    }


    /**
     * 去首页
     */
    inline fun toMainAty(context: Context, block: Postcard.() -> Unit = {}) {
        // Declared inline, so the block lambda is inlined into each caller; as in jump2Login, it
        // runs after the defaults.
        ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.apply(block)
            ?.navigation(context, ARouterUtil.getCallback())
    }

    /**
     * The block reaches only IBaseHelper.toLogin in tourist mode. The other branch always builds
     * the same postcard with to_login, without the block.
     */
    fun toLoginAty(context: Context, isClearToken: Boolean = true, block: Postcard.() -> Unit = {}) {
        if (isClearToken) {
            clearLoginInfo()
        }
        if (IBaseHelper.isTouristMode()) {
            IBaseHelper.toLogin(context, block)
        } else {
            ARouterUtil.getRouter()?.build("/scaffold/MainActivity")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                ?.withBoolean("to_login", true)
                ?.navigation(context, ARouterUtil.getCallback())
        }
    }


    /**
     * Deletes the whole HTTP cache directory tree on the IO dispatcher and returns the result of
     * deleteRecursively.
     */
    suspend fun clearHttpCache(): Boolean = withContext(Dispatchers.IO) {
        runBlocking { File(HTTP_CACHE_PATH).deleteRecursively() }
    }

    suspend fun clearImgCache(): Boolean = withContext(Dispatchers.IO) {
        GlideCacheManager.getInstance().clearDiskCache(App.context)
        // The Glide disk clear does not affect the returned value. File.deleteRecursively removes
        // the folder with its contents and returns false if any part remains.
        runBlocking { File(PHOTO_COMPRESS_SAVE_PATH).deleteRecursively() }
    }

    /**
     * Removes the user id, AES key, token and mobile number. The registration marker and the
     * caches are left untouched.
     */
    fun clearLoginInfo() {
        removeValueForKey("user_id")
        removeValueForKey("user_aes_key")
        ITokenHelper.clearToken()
        removeValueForKey("user_mobile_key")
    }

    /**
     * Short-circuits: if clearHttpCache returns false, the image caches are not touched and false
     * is returned. If it returns true, the result of clearImgCache is returned.
     */
    suspend fun clearCache(): Boolean = withContext(Dispatchers.IO) {
        if (clearHttpCache()) clearImgCache() else false
    }


    /**
     * When logged in, opens the member level page with is_login true. Otherwise it goes through
     * toLoginAty, which also clears login info.
     */
    private fun onLevelIconClick(tv: TextView, v: View) {
        if (BaseConfig.isLogin) {
            val context: Context? = tv.context
            if (context != null) {
                ARouterUtil.getRouter()?.build("/integral/MemberLevelAty")
                    ?.withBoolean("is_login", true)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(context, ARouterUtil.getCallback())
            }
        } else {
            toLoginAty(tv.context)
        }
    }

    /**
     * By default, clicks are wired only when a URL is given. A blank URL removes the right
     * drawable, and with clickToLevel false any existing click listener is kept.
     */
    fun TextView.setUserLevelIcon(levelIconUrl: String?, clickToLevel: Boolean = !levelIconUrl.isNullOrBlank()) {
        if (levelIconUrl.isNullOrBlank()) {
            setTextDrawable(right = null)
        } else {
            // 加载失败时的备用图片资源，此处未设置
            val errorRes: Int? = null
            // The target is bound to this TextView, so Glide ties the request to the view. Every
            // callback puts the drawable on the right with rightBound 18 and rightHeight 38.
            val target = object : CustomViewTarget<TextView, Drawable>(this) {
                // Since error(null) is set below and errorRes is null, a failed load leaves the
                // current right drawable in place.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    (errorDrawable ?: errorRes?.appDrawable())?.run { this@setUserLevelIcon.setTextDrawable(right = this, rightBound = 18, rightHeight = 38) }
                }

                // The placeholder is null, so clearing the request keeps whatever drawable is
                // shown.
                override fun onResourceCleared(placeholder: Drawable?) {
                    placeholder?.run { this@setUserLevelIcon.setTextDrawable(right = this, rightBound = 18, rightHeight = 38) }
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    this@setUserLevelIcon.setTextDrawable(right = resource, rightBound = 18, rightHeight = 38)
                }
            }

            Glide.with(this).asDrawable()
                .load(levelIconUrl)
                .placeholder(null as Drawable?)
                .error(null as Drawable?)
                .apply(RequestOptions().transform(RoundedCorners(2.dp)))
                .into(target)
        }
        if (clickToLevel) {
            // A listener stored earlier under the base_tv_member_level_click tag takes priority;
            // otherwise clicks go to onLevelIconClick.
            setOnClickListener(getTag(R.id.base_tv_member_level_click) as? View.OnClickListener ?: View.OnClickListener { v -> onLevelIconClick(this@setUserLevelIcon, v) })
        }
    }

    fun debugAty(v: View) = toDebugAty(v)

    fun navigateTo(context: Context, path: String) = jump2Login(context, path)

    fun toLogin(context: Context) = toLoginAty(context)

    fun toLoginPage(context: Context) = toLoginAty(context)

    /**
     * On the JVM, the isRegistered setter already compiles to setRegistered(boolean), so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("updateRegistered")
    fun setRegistered(value: Boolean) {
        isRegistered = value
    }

    /**
     * Same as setLevelIcon: both forward to setUserLevelIcon with the same default for
     * clickToLevel.
     */
    fun setGradleIcon(tv: TextView, levelIconUrl: String?, clickToLevel: Boolean = !levelIconUrl.isNullOrBlank()) =
        tv.setUserLevelIcon(levelIconUrl, clickToLevel)

    fun setLevelIcon(tv: TextView, levelIconUrl: String?, clickToLevel: Boolean = !levelIconUrl.isNullOrBlank()) =
        tv.setUserLevelIcon(levelIconUrl, clickToLevel)
}
