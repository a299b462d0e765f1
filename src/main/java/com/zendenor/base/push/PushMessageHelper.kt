/*
 * Routes every observer registration, removal and push notification through one Handler bound to
 * the main looper, so changes to the observer list and all pushNotify callbacks run on the main
 * thread in the order they were posted. The helper and its handler are created lazily on first use
 * and then kept for the life of the process. setObserver ties registration to a Lifecycle by
 * adding and removing the observer from lifecycle callbacks.
 */
package com.zendenor.base.push

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zendenor.base.bean.PushEntity

object PushMessageHelper {

    const val NEW_MESSAGE = 1

    private val helper by lazy { PushObserverHelper() }
    /**
     * This object holds the helper strongly, so the handler's weak reference to it does not clear
     * while this object is loaded.
     */
    private val handler by lazy { PushObserverHelper.MyHandler(helper) }

    /**
     * 添加消息监听者，可以是来自Activity，也可以是来自fragment
     */
    fun addObserver(observer: PushObserver) {
        // The message is only queued, so the observer is registered after the current main-thread
        // work finishes, not before this returns.
        val msg = handler.obtainMessage()
        msg.what = PushObserverHelper.MyHandler.ADD_OBSERVER
        msg.obj = observer
        handler.sendMessage(msg)
    }

    /**
     * 通知所有的注册者
     * @param type 附加类型
     * @param entity 推送实体
     */
    fun notify(type: Int, entity: PushEntity) {
        val msg = handler.obtainMessage()
        msg.what = PushObserverHelper.MyHandler.NOTIFY_OBSERVER
        msg.arg1 = type
        // The type travels in arg1 and the entity in obj, which is where MyHandler reads them
        // back.
        msg.obj = entity
        handler.sendMessage(msg)
    }

    /**
     * 移除消息监听者，可以是来自Activity，也可以是来自fragment
     */
    fun removeObserver(observer: PushObserver) {
        val msg = handler.obtainMessage()
        msg.what = PushObserverHelper.MyHandler.REMOVE_OBSERVER
        msg.obj = observer
        handler.sendMessage(msg)
    }

    /**
     * 由组件自己控制，生命周期方法不一样：
     * resume 为 true 时在 onResume/onPause 注册和移除，否则在 onStart/onStop
     */
    fun setObserver(
        lifecycle: Lifecycle,
        resume: Boolean = false,
        observer: PushObserver
    ) {
        // If the lifecycle is already started or resumed, Lifecycle replays ON_START or ON_RESUME
        // to this new observer, so registration still happens.
        lifecycle.addObserver(object :
            LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun start() {
                // With resume true, start and stop do nothing, and only resume and pause add or
                // remove the observer.
                if (resume) {
                    return
                }
                addObserver(observer)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun stop() {
                if (resume) {
                    return
                }
                removeObserver(observer)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun resume() {
                if (resume) {
                    addObserver(observer)
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun pause() {
                if (resume) {
                    removeObserver(observer)
                }
            }
        })
    }
}
