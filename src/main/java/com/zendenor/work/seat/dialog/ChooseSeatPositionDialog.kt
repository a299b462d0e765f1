/*
 * Shows a dialog with three linked lists (buildings, floors, doors) where each pick in one column
 * loads the next column through officeVm.getResourceNodes, with level 2 for floors and level 3 for
 * doors. The current building and floor live in curBuild and curFloor, which the adapters read
 * through lambdas. Door choices are kept in two maps that are shared with DoorAdapter. On confirm,
 * the dialog turns those maps into seat ids and an address string, passes them to the select
 * callback, and closes.
 */
package com.zendenor.work.seat.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.net.entity.Resource
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.work.seat.R
import com.zendenor.work.seat.vm.SeatVm
import kotlinx.coroutines.launch

class ChooseSeatPositionDialog(
    private var deptId: String? = null,
    private val buildList: List<ResourceNodeEntity>,
    idMap: MutableMap<String, MutableSet<Long?>>?,
    nameMap: MutableMap<String, String>?,
    private val select: (
        seatIdList: List<String>,
        permanentAddress: String,
        selectIdMap: MutableMap<String, MutableSet<Long?>>,
        selectNameMap: MutableMap<String, String>
    ) -> Unit
) : BaseDialog(80) {

    /**
     * Fixed at construction and passed as the department argument to every getResourceNodes call.
     */
    private val deptIds: String? = deptId

    /** 选中的数据 buildId-doorId */ //楼栋id到-门牌Id
    private val selectIdMap = idMap?.mapValuesTo(LinkedHashMap()) { it.value.toMutableSet() } ?: LinkedHashMap()
    /**
     * Like selectIdMap, this is a new LinkedHashMap, so the dialog edits its own copy rather than
     * the caller's map. Insertion order sets the order of the seat ids and address parts built on
     * confirm.
     */
    private val selectNameMap = nameMap?.let { LinkedHashMap(it) } ?: LinkedHashMap()

    companion object {
        private val TAG = ChooseSeatPositionDialog::class.java.simpleName

        const val DOOR_ALL_SELECT_ID = -1000L
        const val REFRESH_SELECT_STATUS_KEY = "refreshSelectStatus"
        const val ID_SEPARATE = "|"
        const val ADDRESS_SEPARATE = "/"

        const val FLOOR_SEPARATE = "/"
        const val DOOR_SEPARATE = "、"
    }

    private var doorAllEntity =
        ResourceNodeEntity(
            id = DOOR_ALL_SELECT_ID,
            name = getAppString(R.string.all),
            level = -1,
            address = ""
        )
    /**
     * Adapters read these through lambdas on each query, so changing the field is enough for the
     * next bind to see the new value.
     */
    private var curBuild: ResourceNodeEntity? = null
    private var curFloor: ResourceNodeEntity? = null
    private var curDoor: ResourceNodeEntity? = null

    private val officeVm: SeatVm by viewModels()


    override fun getLayoutRes(): Int {
        return R.layout.office_dialog_choose_door
    }

    /**
     * curBuild must be set before showFloor runs, because showFloor drops any result whose parent
     * id no longer matches curBuild.
     */
    private val buildAdapter by lazyNone {
        BuildAdapter(
            context = requireContext(),
            curEntity = { curBuild },
            chooseEntity = {
                curBuild = it
                showFloor(it?.id)
            })
    }

    private val floorAdapter by lazyNone {
        BuildAdapter(
            context = requireContext(),
            curEntity = { curFloor },
            chooseEntity = {
                curFloor = it
                showDoor(it?.id)
            })
    }

    /**
     * DoorAdapter gets the same map instances, so whatever it records is exactly what the confirm
     * handler reads.
     */
    private val doorAdapter by lazyNone {
        DoorAdapter(
            context = requireContext(),
            curBuild = {
                curBuild
            },
            curFloor = {
                curFloor
            },
            selectIdMap = selectIdMap,
            selectNameMap = selectNameMap
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivClose: ImageView = view.findViewById(R.id.ivClose)
        val rvBuild: RecyclerView = view.findViewById(R.id.rvBuild)
        val rvFloor: RecyclerView = view.findViewById(R.id.rvFloor)
        val rvDoor: RecyclerView = view.findViewById(R.id.rvDoor)
        val tvSure: TextView = view.findViewById(R.id.tvSure)

        ivClose.setTriggerDelay(600)
        ivClose.setOnClickListener {
            if (it.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }

        tvSure.setTriggerDelay(600)
        tvSure.setOnClickListener {
            if (it.clickEnable()) {
                val caches: Set<Map.Entry<String, MutableSet<Long?>>> = selectIdMap.entries
                val seatIdList: MutableList<String> = ArrayList()
                // Each building key is paired with each of its door ids. For example, {"B1": {5,
                // 7}} gives ["B1|5", "B1|7"], and a null door id becomes "B1|null".
                caches.flatMap { entity ->
                    val bId = entity.key

                    entity.value.map { doorId ->
                        "$bId$ID_SEPARATE$doorId"
                    }
                }.let {
                    seatIdList.addAll(it)
                }

                // Each entry becomes key/value, and the entries are joined with "、". For example,
                // {"A": "3F", "B": "1F"} gives "A/3F、B/1F".
                val permanentAddress = selectNameMap.map { ent ->
                    "${ent.key}${ADDRESS_SEPARATE}${ent.value}"
                }.joinToString(DOOR_SEPARATE)

                // Both the ids and the address must be present. Otherwise a toast is shown and the
                // dialog stays open so the user can keep choosing.
                if (seatIdList.isNotEmpty() && permanentAddress.isNotBlank()) {
                    select.invoke(
                        seatIdList,
                        permanentAddress,
                        selectIdMap,
                        selectNameMap
                    )
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils2.show("请选择门牌号", TAG)
                }
            }
        }

        rvBuild.layoutManager = LinearLayoutManager(context)
        rvBuild.adapter = buildAdapter

        rvFloor.layoutManager = LinearLayoutManager(context)
        rvFloor.adapter = floorAdapter

        rvDoor.layoutManager = LinearLayoutManager(context)
        rvDoor.adapter = doorAdapter

        // Preselecting the first building starts the cascade. Its floors load, then the doors of
        // its first floor load. An empty buildList passes null ids down the chain.
        curBuild = buildList.firstOrNull()
        buildAdapter.refreshData(buildList)

        showFloor(curBuild?.id)
    }

    override fun heightScale(): Float {
        return 0.97f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Level 3 requests doors under the given floor. Null data is treated as an empty list, and
     * curDoor is cleared on every reload.
     */
    private fun showDoor(id: Long?) = lifecycleScope.launch {
        val result: Resource<MutableList<ResourceNodeEntity>?> = officeVm.getResourceNodes(deptIds, id, 3, false)
        val doors = result.data ?: emptyList()
        curDoor = null
        doorAdapter.refreshData(doors.toMutableList())
    }

    private fun showFloor(id: Long?) = lifecycleScope.launch {
        val result: Resource<MutableList<ResourceNodeEntity>?> = officeVm.getResourceNodes(deptIds, id, 2, false)
        // If the user picked another building while this request was running, the response is
        // stale and is discarded. This stops it from overwriting the newer floor list.
        if (curBuild?.id != id) return@launch
        val floorData = result.data ?: emptyList()
        // The first floor is selected automatically, and its doors are loaded right away so the
        // door column matches the floor column.
        curFloor = floorData.firstOrNull()
        floorAdapter.refreshData(floorData)
        showDoor(curFloor?.id)
    }
}
