/*
 * Contract for a form detail screen: refresh or suspend-load a detail by id, and expose its form
 * fields and adapter items.
 */
package com.zendenor.base.form

import android.content.Intent
import com.zendenor.base.entity.FormField

interface FormDetailOperation {

    fun refreshData(formDetailId: String)

    fun getFormData(): List<FormField>

    fun getAdapterData(): List<FormAdapterBean>

    fun onActivityReenter(resultCode: Int, data: Intent?) {

    }

    suspend fun loadFormDetail(formDetailId: String): Boolean
}
