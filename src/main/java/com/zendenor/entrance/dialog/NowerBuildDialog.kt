/*
 * Shows a bottom-anchored dialog where the user picks a building and a floor, then saves that pair
 * as the default or clears it. Opening the view loads the authorized buildings, preselects the
 * first one and loads its floors. Tapping a building reloads the floor list, and tapping a floor
 * updates the selection. The four selection fields are shared between the two lists and the save
 * call. Both the save and clear results, on success with data, post true on "IS_REFRESH_BUILD" and
 * dismiss the dialog.
 */
package com.zendenor.entrance.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.entrance.R
import com.zendenor.entrance.c.BuildFloorAdapter
import com.zendenor.entrance.c.BuildsDoorAdapter
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * With no view model, every request below is skipped, so the lists stay empty and the buttons do
 * nothing.
 */
class NowerBuildDialog(private val commonViewModel: CommonViewModel? = null) : BaseDialog(Gravity.BOTTOM) {


    private lateinit var recyclerViewCallNumber: RecyclerView

    private lateinit var recyclerViewCallNumber2: RecyclerView
    /**
     * The current building and floor selection, read by saveFloor; initBuilds and initFollows
     * overwrite these starting values.
     */
    private var paramBuildId : Int? = 0
    private var paramBuildNo : String? = null
    private var floorId: Int? = 0
    private var actualFloor: Int? = 0


    /***
     * 清空之前选择的楼栋楼层
     * */
    private fun clearFloows(){
        // The dialog closes only when the result is successful and carries data; otherwise it
        // stays open with no message.
        commonViewModel?.floorClear()?.observe {
            if (it.success) {
                if (it.data != null){
                    ToastUtils.showShort("默认楼层已清空")
                    LiveEventBus.get<Boolean>("IS_REFRESH_BUILD")
                        .post(true)
                    dialog?.dismiss()
                }
            }
        }
    }




    /*******************building适配器 */
    private lateinit var mAdapter: BuildsDoorAdapter
    private fun initBuilds(buildsList: List<AuthBuildsBean>) {
        // initObserver passes only non-empty lists, so index 0 exists and the first building
        // starts selected.
        paramBuildId = buildsList[0].buildId
        paramBuildNo = buildsList[0].buildingNo
        initFollows()
        mAdapter = BuildsDoorAdapter(mContext)
        recyclerViewCallNumber.adapter = mAdapter
        val manager = LinearLayoutManager(mContext)
        recyclerViewCallNumber.layoutManager = manager
        mAdapter.refreshData(buildsList)
        // Choosing another building reloads the floors, which resets the floor selection to that
        // building's first floor.
        mAdapter.onExpandClickls = {
            paramBuildId = it.buildId
            paramBuildNo = it.buildingNo
            initFollows()
        }

    }


    /*******************floor适配器 */
    private lateinit var mAdapter2: BuildFloorAdapter
    private fun initFollows() {
        paramBuildId?.let { buildId ->
            commonViewModel?.getFloowsList(buildId)?.observe {
                // A fresh floor adapter is built on every load, replacing the previous building's
                // list and its click handler.
                mAdapter2 = BuildFloorAdapter(mContext)
                recyclerViewCallNumber2.adapter = mAdapter2
                val manager = LinearLayoutManager(mContext)
                recyclerViewCallNumber2.layoutManager = manager
                it.data?.run {
                    mAdapter2.refreshData(this)
                    // The first floor of the loaded list becomes the selection until the user taps
                    // another one; a building with no floors leaves none selected.
                    floorId = firstOrNull()?.floorId
                    actualFloor = firstOrNull()?.actualFloor
                }
                // The click handler is attached even when the floor data is null, in which case
                // the previous floorId and actualFloor stay.
                mAdapter2.onExpandClicklsl = {
                    floorId = it.floorId
                    actualFloor = it.actualFloor
                }
            }
        }
    }

    private fun initObserver() {
        commonViewModel?.getAuthBuildsList()?.observe {
            it.data?.takeIf { builds -> builds.isNotEmpty() }?.run {
                initBuilds(this)
            }
        }
    }

    private fun saveFloor() {
        // Ids are sent as strings, so a null floorId, for example from a building with no floors,
        // is sent as the text "null".
        commonViewModel?.defaultFloorSave(paramBuildId.toString(),paramBuildNo,floorId.toString(),actualFloor.toString())?.observe {
            if (it.success) {
                if (it.data != null){
                    ToastUtils.showShort("保存成功")
                    LiveEventBus.get<Boolean>("IS_REFRESH_BUILD")
                        .post(true)
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_nowerbuild
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the list views are looked up, and initBuilds writes to
        // recyclerViewCallNumber, so its callback must run after the findViewById lines below.
        initObserver()
        val dialogColse = view.findViewById<ImageView>(R.id.imageViewColseDialog)
        val textViewMustTrue = view.findViewById<TextView>(R.id.textViewMustTrue)
        val textViewQingkong = view.findViewById<TextView>(R.id.textViewQingkong)
        recyclerViewCallNumber = view.findViewById(R.id.recyclerViewNowerBuild)
        recyclerViewCallNumber2 = view.findViewById(R.id.recyclerViewNowerFloor)

        // Each button gets a 600 ms trigger delay, and its click acts only when clickEnable()
        // returns true for that view.
        dialogColse.setTriggerDelay(600L)
        dialogColse.setOnClickListener {
            if (dialogColse.clickEnable()) {
                this.dialog?.dismiss()
            }
        }

        textViewMustTrue.setTriggerDelay(600L)
        textViewMustTrue.setOnClickListener {
            if (textViewMustTrue.clickEnable()) {
                saveFloor()
            }
        }
        // The clear button removes the saved default through floorClear rather than changing the
        // current selection.
        textViewQingkong.setTriggerDelay(600L)
        textViewQingkong.setOnClickListener {
            if (textViewQingkong.clickEnable()) {
                clearFloows()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
