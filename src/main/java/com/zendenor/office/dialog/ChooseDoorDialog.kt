/*
 * Shows a bottom dialog where the user picks doors through three linked lists: buildings, then
 * floors, then doors. Picking a building loads its floors through OfficeVm and selects the first
 * one, which in turn loads that floor's doors with an extra "all" row on top. Door choices live in
 * two private copies of the caller's maps, which the door adapter shares. The confirm button
 * flattens them into id strings and one address line, then passes all four values to the select
 * callback.
 */
package com.zendenor.office.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.office.R
import com.zendenor.office.vm.OfficeVm
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.launch

/**
 * @ClassName ChooseDoorDialog
 * @Description 选择资源：楼栋 -> 楼层 -> 门号
 * The parameters have defaults only for the fragment manager's re-creation, which closes the dialog at once.
 */
class ChooseDoorDialog(
    private val buildList: List<ResourceNodeEntity> = emptyList(),
    idMap: MutableMap<String, MutableSet<Long?>>? = null,
    nameMap: MutableMap<String, String>? = null,
    private val select: (List<String>, String, MutableMap<String, MutableSet<Long?>>, MutableMap<String, String>) -> Unit = { _, _, _, _ -> }
) : BaseDialog(Gravity.BOTTOM) {
    // DOOR_ALL_SELECT_ID marks the synthetic "all" door row, and the separators shape the strings
    // built on confirm.
    companion object {
        private val TAG: String = ChooseDoorDialog::class.java.simpleName

        /**
         * 选择全部的资源: 门号使用
         */
        const val DOOR_ALL_SELECT_ID = -1000L

        /**
         * 是否刷新选择状态Key
         */
        const val REFRESH_SELECT_STATUS_KEY = "refreshSelectStatus"

        /**
         * id存储时分隔符
         */
        const val ID_SEPARATE = "|"

        /**
         * floor存储时分隔符
         */
        const val FLOOR_SEPARATE = "/"

        /**
         * door存储时分隔符
         */
        const val DOOR_SEPARATE = "/"

        /**
         * address存储时分隔符
         */
        const val ADDRESS_SEPARATE = "、"
    }

    /**
     * 选择的楼栋、楼层实体
     */
    private var selectedBuild: ResourceNodeEntity? = null
    // The current floor is read by the adapters through lambdas, so they see the latest value
    // instead of one captured at creation.
    private var selectedFloor: ResourceNodeEntity? = null

    /**
     * 选择的门号
     */
    private var selectedDoor: ResourceNodeEntity? = null

    /**
     * 存储选中的entity
     */
    private val selectIdMap = idMap?.mapValuesTo(mutableMapOf()) { it.value.toMutableSet() } ?: mutableMapOf()
    // Both maps are fresh copies, door sets included, so edits made while picking do not reach the
    // maps passed in. The copies themselves are what select receives.
    private val selectNameMap = nameMap?.toMutableMap() ?: mutableMapOf()

    /**
     * 门号全选
     */
    private val doorAllEntity = ResourceNodeEntity(DOOR_ALL_SELECT_ID, getAppString(R.string.all), -1, "")

    private val officeVm by viewModels<OfficeVm>()

    /**
     * 选择的楼栋
     */
    private val buildAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The adapter reads the selection through a getter lambda. A click stores the new building
        // and reloads the floors, which then reload the doors.
        BuildAdapter(mContext, { selectedBuild }) {
            selectedBuild = it
            showFloor(selectedBuild?.id)
        }
    }

    /**
     * 选择的楼层
     */
    private val floorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BuildAdapter(mContext, { selectedFloor }) {
            selectedFloor = it
            showDoor(selectedFloor?.id)
        }
    }

    /**
     * 选择的门号
     */
    private val doorAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // The door adapter gets the same selectIdMap and selectNameMap instances that the confirm
        // handler reads, plus getters for the current building and floor.
        DoorAdapter(mContext, { selectedBuild }, { selectedFloor }, selectIdMap, selectNameMap)
    }

    override fun getLayoutRes(): Int {
        return R.layout.office_dialog_choose_door
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created after a rotation or process restore, the dialog has lost its buildings and select
        // callback, so it closes instead of offering a choice that would go nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val rvBuild = view.findViewById<RecyclerView>(R.id.rvBuild)
        val rvFloor = view.findViewById<RecyclerView>(R.id.rvFloor)
        val rvDoor = view.findViewById<RecyclerView>(R.id.rvDoor)
        val tvSure = view.findViewById<TextView>(R.id.tvSure)
        setTriggerDelay(ivClose, 600L)
        ivClose.setOnClickListener {
            if (it.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }
        setTriggerDelay(tvSure, 600L)
        tvSure.setOnClickListener {
            if (it.clickEnable()) {
                /**
                 * id数组
                 */
                val idList = ArrayList<String>()
                // Each key is paired with each of its door ids, so {"12" -> {5, 7}} gives "12|5"
                // and "12|7".
                selectIdMap.onEach { (buildId, doorSet) ->
                    val doorIdList = doorSet.map {
                        "${buildId}${ID_SEPARATE}${it}"
                    }
                    idList.addAll(doorIdList)
                }
                /**
                 * 地址
                 */
                val addressList = selectNameMap.filter { (_, name) -> name.isNotBlank() }.map { (floorId, name) ->
                    "${floorId}${DOOR_SEPARATE}${name}"
                }
                // Entries with blank names were dropped above. In insertion order, {"30" ->
                // "101/102", "31" -> "201"} becomes "30/101/102、31/201".
                val address = addressList.joinToString(ADDRESS_SEPARATE)
                // Confirming needs at least one id and a non-blank address. Otherwise the dialog
                // stays open and a toast asks for a door number.
                if (idList.isNotEmpty() && address.isNotBlank()) {
                    select(idList, address, selectIdMap, selectNameMap)
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils2.showToast(R.string.office_please_choose_door_number, TAG, Toast.LENGTH_SHORT)
                }
            }
        }

        rvBuild.layoutManager = LinearLayoutManager(mContext)
        rvBuild.adapter = buildAdapter

        rvFloor.layoutManager = LinearLayoutManager(mContext)
        rvFloor.adapter = floorAdapter

        rvDoor.layoutManager = LinearLayoutManager(mContext)
        rvDoor.adapter = doorAdapter

        // Starts the cascade with the first building. An empty list gives null, and the floor and
        // door loads then run with a null id.
        selectedBuild = buildList.firstOrNull()
        buildAdapter.refreshData(buildList)
        showFloor(selectedBuild?.id)
    }

    override fun heightScale(): Float {
        return 0.97f
    }

    // Loads level-2 nodes under the building. The check after the suspend call drops the result if
    // another building was picked meanwhile, so a slow reply cannot overwrite the newer floors.
    private fun showFloor(id: Long?) = lifecycleScope.launch {
        val floorResult = officeVm.getResourceList(id, 2, false)
        if (selectedBuild?.id != id) return@launch
        val floorList = floorResult.data ?: listOf()
        selectedFloor = floorList.firstOrNull()
        floorAdapter.refreshData(floorList)
        showDoor(selectedFloor?.id)
    }

    // Loads level-3 nodes under the floor and puts the "all" row at index 0, so the door list has
    // at least that row even when the request returns no data. The previous door choice is
    // cleared.
    private fun showDoor(id: Long?) = lifecycleScope.launch {
        val doorResult = officeVm.getResourceList(id, 3, false)
        val doorList = doorResult.data ?: listOf()
        selectedDoor = null
        doorAdapter.refreshData(doorList.toMutableList().apply {
            add(0, doorAllEntity)
        })
    }
}
