/*
 * Lets the user enter a license plate, queries the parking records for it and shows the owner
 * details and the parking record in two sections that can each be shown or hidden. setup wires the
 * title bar, registers loadData as the status layout's load callback, binds the plate input to its
 * dialog and puts the first park's name in the header. The query button checks the plate, closes
 * the input dialog and refreshes the status layout. Each result that loadData gets maps to one
 * status view or fills the sections. Back presses go to the input dialog first.
 */
package com.zendenor.parking.ui

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.InputPlateDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.InputPlateView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.parking.R
import com.zendenor.parking.utils.convertPlate
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/parking/PlateQueryAty")
class PlateQueryAty : BaseActivity() {
    private val parkingVm: ParkingViewModel by viewModels()

    /**
     * Each view below is looked up inside statusLayout on first use, not when the activity is
     * created, so it must not be read before the layout is inflated. LazyThreadSafetyMode.NONE
     * skips locking, which assumes access only from the UI thread.
     */
    private val tvPlateValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvPlateValue)
    }

    private val tvCardTypeValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvCardTypeValue)
    }

    private val tvHostNameValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvHostNameValue)
    }

    private val tvPhoneValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvPhoneValue)
    }

    private val tvHostNotFound: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvHostNotFound)
    }

    private val groupHost: Group by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.groupHost)
    }


    private val tvExistValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvExistValue)
    }

    private val tvEnterTimeValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvEnterTimeValue)
    }

    private val tvOutTimeValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvOutTimeValue)
    }

    private val tvDurationValue: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvDurationValue)
    }

    private val tvCarNotFound: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.tvCarNotFound)
    }

    private val groupCar: Group by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultipleStatusLayout>(R.id.statusLayout).findViewById(R.id.groupCar)
    }

    override fun bindLayout(): Int {
        return R.layout.parking_activity_plate_query
    }

    /**
     * When the dialog's onBackPress returns false, the normal back behavior runs instead.
     */
    override fun onBackPressed() {
        //Back事件处理，优先判断是否需要关闭 输入车牌窗口
        if (!findViewById<InputPlateDialog>(R.id.dialogInputPlate).onBackPress()) {
            super.onBackPressed()
        }
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            titleColor(R.color.c11)
            backgroundColor(R.color.transparent)
            showDivider(false)
        }

        findViewById<MultipleStatusLayout>(R.id.statusLayout).apply {
            setLoadData { this@PlateQueryAty.loadData() }
        }

        findViewById<AlphaTextView>(R.id.tvQuery).apply {
            setOnClickListener {
                onQueryClicked(it)
            }
        }
        findViewById<InputPlateView>(R.id.viewPlateInput).apply {
            bindDialog(this@PlateQueryAty.findViewById(R.id.dialogInputPlate))
            // Starts with an empty plate, so a click before any input hits the blank check in
            // onQueryClicked.
            setPlate("")
        }
        // Only the first park's name is used. An empty list sets a null text, and a failed request
        // leaves the header unchanged.
        parkingVm.loadParkInfo().onResult {
            if (it.success) {
                val data = it.data
                if (data != null) {
                    findViewById<TextView>(R.id.tvName).text = data.firstOrNull()?.parkingName
                }
            }
        }
    }

    private fun onQueryClicked(view: View) {
        //车牌为空视为无效点击
        val lastPlateNum = findViewById<InputPlateView>(R.id.viewPlateInput).plateNum
        // isBlank also rejects a plate of only whitespace.
        if (lastPlateNum.isBlank()) {
            ToastUtils2.showToast(R.string.base_please_complete_the_license_plate_number, getContext())
            return
        }

        //关闭车牌输入
        findViewById<InputPlateDialog>(R.id.dialogInputPlate).hide()

        //刷新界面加载数据
        val statusLayout = findViewById<MultipleStatusLayout>(R.id.statusLayout)
        // The query goes through the status layout's refresh instead of calling loadData directly,
        // so the loading, error and content states stay under that layout's control.
        statusLayout.refresh(false, true)
    }


    private fun loadData() {
        // The plate is read again on every load, so a reload from the status layout uses what is
        // in the input now, not the value checked on click.
        val lastPlateNum = findViewById<InputPlateView>(R.id.viewPlateInput).plateNum
        parkingVm.queryByPlate(lastPlateNum).onResult {
            val statusLayout = findViewById<MultipleStatusLayout>(R.id.statusLayout)

            // These are separate ifs rather than else-if, so their conditions must not overlap. A
            // network failure has failure and netError both true, and the netError exclusion keeps
            // it to showNetError alone. Success with null data gives showEmpty, and success with
            // data gives showContent.
            if (it.loading) statusLayout.showLoading()

            if (it.failure && !it.netError) statusLayout.showFailure(it)

            if (it.success && it.data == null) statusLayout.showEmpty(it)

            if (it.netError) statusLayout.showNetError(it)

            if (it.success) {
                val data = it.data
                if (data != null) {
                    statusLayout.showContent()
                    val host = data.carHostInfo
                    val car = data.carParkInfo
                    // The owner and parking sections are toggled on their own. For example, a
                    // known owner whose car is not parked shows the owner group and the car
                    // not-found text.
                    if (host == null) {
                        groupHost.visibility = View.GONE
                        tvHostNotFound.visibility = View.VISIBLE
                    } else {
                        groupHost.visibility = View.VISIBLE
                        tvHostNotFound.visibility = View.GONE
                        // convertPlate is given a middle dot as the separator for the displayed
                        // plate.
                        tvPlateValue.text = host.plate.convertPlate('\u00b7')
                        tvCardTypeValue.text = host.cardTypeDesc
                        tvHostNameValue.text = host.name
                        tvPhoneValue.text = host.phone
                    }

                    if (car == null) {
                        groupCar.visibility = View.GONE
                        tvCarNotFound.visibility = View.VISIBLE
                    } else {
                        groupCar.visibility = View.VISIBLE
                        tvCarNotFound.visibility = View.GONE
                        tvExistValue.text = car.accessTypeDesc
                        tvEnterTimeValue.text = car.enterTimeStr
                        tvOutTimeValue.text = car.leaveTimeStr
                        tvDurationValue.text = car.theStopTime
                    }
                }
            }
        }
    }


    companion object {
        private val TAG: String = PlateQueryAty::class.java.simpleName
    }
}
