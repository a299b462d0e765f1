package com.zendenor.setting.adapter

import android.view.View
import com.zendenor.base.utils.Utils
import com.zendenor.setting.R
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.setting.entity.VersionEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class SettingVersionDelegate : MultiAdapterDelegateAbs<SettingAdapterInf>(R.layout.setting_layout_verion) {
    override fun isForViewType(t: SettingAdapterInf, position: Int): Boolean {
        // Every VersionEntity is claimed, whatever its position.
        return t is VersionEntity
    }

    override fun MyBaseViewHolder<SettingAdapterInf>.initHolder() {
        val root = R.id.root
        // Look the view up in the holder's cache first, then in itemView
        var view = viewCache[root]
        if (view == null) {
            view = synchronized(itemView) {
                // Only a found view is cached, so a miss is searched for again on the next init.
                itemView.findViewById<View>(root)?.also { viewCache[root] = it }
            }
        }
        // The layout must contain R.id.root, otherwise view is still null here and !! throws.
        Utils.debugAty(view!!)
    }

    override fun MyBaseViewHolder<SettingAdapterInf>.bindHolder(
        t: SettingAdapterInf,
        pos: Int,
        payload: String?,
    ) {
        // Bare "v" plus the app's version name, rebuilt on every bind and payload is ignored.
        setText(R.id.tvVersion, "v${com.blankj.utilcode.util.AppUtils.getAppVersionName()}")
    }
}
