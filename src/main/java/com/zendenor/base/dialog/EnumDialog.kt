/*
 * Loads all enum lists through a shared view model and shows a single-choice dialog for the list
 * stored under one key, then returns the load result to the caller. The view model exists only
 * when the context is a ViewModelStoreOwner; otherwise showDialog returns null and shows nothing.
 * Work runs on the main dispatcher, without re-dispatching if already there, because the dialog is
 * shown from it.
 */
package com.zendenor.base.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnumDialog(private val context: Context) {
    private val commonViewModel: CommonViewModel? by lazy {
        if (context is ViewModelStoreOwner) ViewModelProvider(context).get(
            CommonViewModel::class.java
        ) else null
    }
    private val defaultSingleChooseDialog by lazy { DefaultSingleChooseDialog() }

    suspend fun showDialog(
        lifecycleOwner: LifecycleOwner,
        key: String,
        block: (text: String, index: Int, enumList: List<EnumBean>) -> Unit
    ): Resource<Map<String, List<EnumBean>>>? = withContext(Dispatchers.Main.immediate) {
        // IBaseHelper.useEnumLive selects which of the two view model loaders is called.
        val baseBean = if (!IBaseHelper.useEnumLive())
            commonViewModel?.getAllEnum(lifecycleOwner)
        else commonViewModel?.getAllEnumLive(lifecycleOwner)
        //如果加载枚举失败
        if (baseBean == null) return@withContext null
        // A failed result, or a key with no list, shows no dialog but is still returned for the
        // caller to inspect.
        if (baseBean.success) {
            baseBean.data?.get(key)?.let { beans ->
                val data = beans.map { it.label }
                // The dialog lists only labels. The callback receives the chosen label, its
                // position and the full bean list, so the position indexes directly into beans.
                defaultSingleChooseDialog.show(context, data) { content, position ->
                    block(content, position, beans)
                }
            }
        }
        baseBean
    }
}
