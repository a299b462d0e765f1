/*
 * Payload for the phoneCall bridge call. It merges phone and phoneList into one list of numbers,
 * then dials directly or shows a dialog to choose one.
 */
package com.zendenor.web.bean

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PhoneUtils
import com.zendenor.web.ui.PhoneCallDialog
import java.io.Serializable

/**
 * phoneCall：一个号码直接拨号，多个号码时选择后拨号
 */
data class PhoneBean(
    val phone: String? = null,
    val phoneList: List<String>? = null,
) : Serializable {

    fun call() {
        // The list comes first and then the single phone, with blank and duplicate numbers
        // dropped. For example, phone "1" with list ["1", " "] gives ["1"], which is dialed
        // directly.
        val numbers = (phoneList.orEmpty() + listOfNotNull(phone)).filter { it.isNotBlank() }.distinct()
        when {
            numbers.isEmpty() -> Unit
            numbers.size == 1 -> PhoneUtils.dial(numbers[0])
            else -> (ActivityUtils.getTopActivity() as? FragmentActivity)?.let {
                PhoneCallDialog().apply { setPhoneList(numbers) }
                    .show(it.supportFragmentManager, PhoneCallDialog::class.java.simpleName)
            }
        }
    }
}
