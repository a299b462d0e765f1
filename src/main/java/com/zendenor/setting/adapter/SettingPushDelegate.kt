/*
 * Renders the push-notification switch row. On each bind it reads whether the system currently
 * allows notifications, stores that flag under a fixed key, shows it on the switch and then
 * attaches a listener. Flipping the switch opens the notification settings through PushUtils and
 * finishes the hosting activity.
 */
package com.zendenor.setting.adapter

import android.app.Activity
import android.widget.RadioGroup
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.setting.R
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.setting.entity.SettingPushEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.PushUtils
import com.zendenor.utils.data.saveData
import com.suke.widget.SwitchButton

class SettingPushDelegate : MultiAdapterDelegateAbs<SettingAdapterInf>(R.layout.setting_holder_push) {

    override fun MyBaseViewHolder<SettingAdapterInf>.initHolder() {
    }

    override fun isForViewType(t: SettingAdapterInf, position: Int) = t is SettingPushEntity

    override fun MyBaseViewHolder<SettingAdapterInf>.bindHolder(t: SettingAdapterInf, pos: Int, payload: String?) {
        // Look up the view in the holder's cache first, otherwise find and cache it
        ((views[R.id.sbCheck] as? SwitchButton) ?: synchronized(itemView) {
            itemView.findViewById<SwitchButton>(R.id.sbCheck)?.also { views[R.id.sbCheck] = it }
        })!!.apply {
            // The switch mirrors the system setting rather than a value the app stored earlier, so
            // it is read again on every bind.
            val checked = NotificationUtils.areNotificationsEnabled()
            saveData("receive_push_notify_key", checked)
            isChecked = checked
            // One object implements both listener interfaces; only the SwitchButton callback does
            // anything, and it ignores the new checked value.
            setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener, SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                    // Requires the delegate's context to be an Activity, otherwise this cast
                    // throws.
                    val activity = this@SettingPushDelegate.context as Activity
                    PushUtils.openNotifications(activity)
                    activity.finish()
                }

                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                }
            })
        }
    }
}
