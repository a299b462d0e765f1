/*
 * Keeps the observer list and the main-looper Handler that applies queued add, remove and notify
 * messages to it. MyHandler holds its helper only weakly and drops any message once the helper is
 * gone or when obj has an unexpected type. Observers are deduplicated by equality, and an
 * exception from one observer does not stop delivery to the others.
 */
package com.zendenor.base.push

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zendenor.base.bean.PushEntity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class PushObserverHelper {

    internal class MyHandler(helper: PushObserverHelper) :
        Handler(Looper.getMainLooper()) {

        companion object {
            const val ADD_OBSERVER = 1
            const val REMOVE_OBSERVER = 2
            const val NOTIFY_OBSERVER = 3
        }

        private val reference = WeakReference(helper)

        override fun handleMessage(msg: Message) {
            // If the helper has been collected, the message is silently ignored.
            val ref = reference.get() ?: return
            when (msg.what) {
                ADD_OBSERVER -> {
                    val observer = msg.obj as? PushObserver
                    observer?.let { ref.addO(it) }
                }
                REMOVE_OBSERVER -> {
                    val observer = msg.obj as? PushObserver
                    observer?.let { ref.removeO(it) }
                }
                NOTIFY_OBSERVER -> {
                    val entity = msg.obj as? PushEntity
                    entity?.let { ref.notifyO(msg.arg1, it) }
                }
            }
        }
    }

    //线程安全的可变集合
    private val observers = CopyOnWriteArrayList<PushObserver>()

    fun addO(observer: PushObserver) {
        // contains compares by equals, so adding the same observer twice keeps one entry.
        if (observers.contains(observer)) {
            return
        }
        observers.add(observer)
    }

    fun notifyO(type: Int, entity: PushEntity) {
        // CopyOnWriteArrayList iterates a snapshot, so list changes made during this pass do not
        // affect it.
        observers.forEach {
            try {
                it.pushNotify(type, entity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeO(observer: PushObserver) {
        // Removing an observer that is not registered does nothing.
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }
}
