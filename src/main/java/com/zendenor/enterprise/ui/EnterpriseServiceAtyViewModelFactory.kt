/*
 * Supplies the given activity's default ViewModelProvider.Factory on each call, for use where a
 * factory producer function is expected.
 */
package com.zendenor.enterprise.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class EnterpriseServiceAtyViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =  activity.defaultViewModelProviderFactory
}
