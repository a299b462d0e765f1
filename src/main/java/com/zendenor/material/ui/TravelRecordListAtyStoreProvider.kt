/*
 * Adapts a ComponentActivity into a zero-argument function returning the ViewModelStore that keeps
 * ViewModels scoped to that activity.
 */
package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * ViewModelStore提供
 * @param activity 承载的Activity
 * @return 用于该页面的ViewModelStore
 */
class TravelRecordListAtyStoreProvider(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
   override fun invoke(): ViewModelStore {
      // The store is fetched on each invoke instead of being held in a field.
      return activity.viewModelStore
   }
}
