/*
 * Shows the staff home page: a paged room list under a player that shows the selected room's cover
 * and devices. Picking a room in the adapter calls showRoom. After a successful refresh with
 * nothing selected, the first room is selected and shown. The player view may not exist yet, so
 * every lifecycle hook forwards pause, resume, configuration changes, back and destroy with a safe
 * call. An item's child click opens the reservation dialog, and the record view routes to the
 * reservation list.
 */
package com.zendenor.staff.home.ui

import android.content.res.Configuration
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.staff.home.R
import com.zendenor.staff.home.adapter.StaffHomeAdapter
import com.zendenor.staff.home.dialog.ReserveDialog
import com.zendenor.staff.home.entity.StaffHomeEntity
import com.zendenor.staff.home.repository.StaffHomeVm
import com.zendenor.staff.home.widget.RoomPlayer
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 员工之家：活动室列表，选中的活动室在顶部播放其监控画面；点预约打开预约弹框
 */
@Route(path = "/staff_home/StaffHomeAty")
class StaffHomeAty : MultipleStatusBaseAty() {

    /**
     * Obtained through viewModels, so it belongs to this activity.
     */
    private val vm by viewModels<StaffHomeVm>()

    /** 内容布局首次显示时才填充，此前为空 */
    private val roomPlayer: RoomPlayer? get() = findViewById(R.id.roomPlayer)

    private val adapter by lazy {
        // The constructor callback runs when the adapter reports a room choice, binding it to the
        // player.
        StaffHomeAdapter(this) { room -> showRoom(room) }.apply {
            setOnLoadMoreListener { load(false) }
            // Every child click opens a new dialog for that room, tagged with the dialog's class
            // name.
            setItemChildClickListener { _, _, room ->
                ReserveDialog(room.id, room.name, room.addressDesc, room.coverImage)
                    .show(supportFragmentManager, ReserveDialog::class.java.simpleName)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.staff_home_activity_staff_home

    override fun currentTitle(): String = stringOf(R.string.staff_home_title)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(currentTitle()) }
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(this@StaffHomeAty)
            adapter = this@StaffHomeAty.adapter
        }
        findViewById<android.view.View>(R.id.tvRecord).apply {
            // clickEnable gates the navigation below using the 600 ms trigger delay set on the
            // same view.
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) ARouterUtil.navigation("/staff_home/ReserveListAty")
            }
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // res comes back from the helper and carries the success flag checked below.
            val res = rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.loadStaffHomeAwait(pageNum, pageSize)
            }
            // 首次加载后默认选中第一个活动室
            if (refresh && res.success && adapter.curSelect == null) {
                adapter.selectByPosition(0)
                // The let skips showRoom when selecting position 0 left nothing selected.
                adapter.curSelect?.let { showRoom(it) }
            }
        }
    }

    private fun showRoom(room: StaffHomeEntity) {
        // Does nothing if the player view has not been inflated yet.
        roomPlayer?.bind(room.coverImage, room.deviceList, true)
    }

    override fun onPause() {
        super.onPause()
        roomPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        roomPlayer?.resume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        roomPlayer?.configurationChanged(this, newConfig)
    }

    override fun onBackPressed() {
        // Only when the player returns true is the back press consumed; null or false falls
        // through to the normal back.
        if (roomPlayer?.back() != true) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the activity's own teardown.
        roomPlayer?.destroy()
    }
}
