/*
 * A titled screen that hosts the list fragment for one resource type. The title and type id come
 * from intent strings.
 */
package com.zendenor.meeting.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.meeting.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 某一类资源的列表（首页资源入口进入）
 */
@Route(path = "/meeting/ResourceRoomListsNew", extras = 1000)
class ResourceSpaceAty : BaseActivity() {

    private val typeName by lazy { intent.getStringExtra("CLICK_WITH_NAME").orEmpty() }
    /**
     * May be null and is passed to the fragment as is.
     */
    private val typeId by lazy { intent.getStringExtra("CLICK_WITH_ID") }

    override fun bindLayout(): Int = R.layout.meeting_activity_resource_space

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(typeName) }
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is kept. The commit runs immediately.
        if (supportFragmentManager.findFragmentById(R.id.flContent) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContent, ResourceDataCyFragment(typeId))
                .commitNowAllowingStateLoss()
        }
    }
}
