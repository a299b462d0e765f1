/*
 * Wraps an activity as a function type that returns the activity's own ViewModelStore when
 * invoked.
 */
package com.zendenor.scaffold.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// 自定义viewModelsStoreProduct, 需要和属性委托配合使用
class AllMenuActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * Reads the store on each call instead of caching it.
     */
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
