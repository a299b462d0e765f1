/*
 * Sets up the application only in the main process, whose name equals the package name.
 * attachBaseContext stores the instance in the companion and creates the AppProxy, and onCreate
 * then forwards lifecycle calls to that proxy. After that, onCreate launches separate coroutines
 * that set up crash reporting, default status layouts, event bus options and speech. onCreate
 * relies on attachBaseContext having run first in the same process.
 */
package com.zendenor.base

import android.app.Application
import android.content.Context
import com.alibaba.ha.adapter.AliHaAdapter
import com.alibaba.ha.adapter.AliHaConfig
import com.alibaba.ha.adapter.Plugin
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.SpeakUtils
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.initStatusView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.config.ModuleInfoHelper
import com.zendenor.utils.data.loadBool
import com.zendenor.utils.proxy.AppProxy
import com.zendenor.utils.proxy.IAppLifeCycle
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

open class App : Application() {
    companion object{
        private val TAG = App::class.java.simpleName
        /**
         * This is set only in the main process's attachBaseContext, so reading it before that
         * point or in any other process throws UninitializedPropertyAccessException.
         */
        lateinit var context: App
        val instance: App
            get() = context
        fun instance(): App {
            return this.context
        }
    }

    /**
     * With no dispatcher given, launched blocks run on Dispatchers.Default, and the SupervisorJob
     * keeps one failing block from cancelling its siblings.
     */
    val scope = CoroutineScope(SupervisorJob())

    private lateinit var appProxy: IAppLifeCycle

    private val isMainProcess: Boolean
        get() = Utils.getCurrentProcessName() == packageName

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (isMainProcess) {
            context = this
            // The proxy must exist here because onCreate calls it without checking.
            appProxy = AppProxy(this)
            appProxy.onAttach(base)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (isMainProcess) {
            appProxy.onCreate(this)
            appProxy.createFinish()
            // This is read once at startup, so a user who agrees later does not start crash
            // reporting through this method.
            val agreedAllProtocol = loadBool("user_agree_all_protocol", false)
            scope.launch {
                // When agreement is required, crash reporting starts only after the user agreed
                if (!IBaseHelper.needAgreeProtocol()){
                    initHa()
                }else if (agreedAllProtocol) {
                    initHa()
                }
            }
            scope.launch {
                MultipleStatusLayout.init {
                    animate = true
                    errorLayout = R.layout.layout_load_failure_default
                    emptyLayout = R.layout.layout_load_data_empty_default
                    noNetLayout = R.layout.layout_load_no_net_default
                    setViewListener { type, multipleStatusLayout, view ->
                        initStatusView(multipleStatusLayout, type, view)
                    }
                }
            }
            scope.launch {
                LiveEventBus.config().lifecycleObserverAlwaysActive(true)
                LiveEventBus.config().autoClear(false)
                LiveEventBus.config().enableLogger(AppUtils.isDebug())
            }
            scope.launch {
                SpeakUtils.init(context)
            }
        }
    }
    /**
     * Builds the crash reporter config from module info (keys, version name, build type as
     * channel) and starts it.
     */
    private fun initHa(){
        val moduleInfo = ModuleInfoHelper.readModuleInfo()
        LogUtils.e("alineedCSH","初始化阿里云崩溃")
        val haConfig = AliHaConfig()
        haConfig.appKey=moduleInfo.aliManKey
        haConfig.appSecret=moduleInfo.aliManSecret
        haConfig.appVersion=moduleInfo.verName
        haConfig.channel=moduleInfo.buildType
        haConfig.userNick=null
        haConfig.application=this
        haConfig.context=applicationContext
        haConfig.isAliyunos=false
        // Debug mode and the crash reporter plugin are set before start(haConfig), the last step of
        // this setup.
        AliHaAdapter.getInstance().openDebug(AppUtils.isDebug())
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter)
        AliHaAdapter.getInstance().start(haConfig)
    }
}
