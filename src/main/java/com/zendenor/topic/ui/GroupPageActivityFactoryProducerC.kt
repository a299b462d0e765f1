/*
 * Supplies the activity's default ViewModelProvider.Factory, read from the activity on each invoke
 * call.
 */
package com.zendenor.topic.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GroupPageActivityFactoryProducerC(private val activity: ComponentActivity) {
    fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
