/*
 * Shows a door-access QR code for a chosen building and floor, or a status message in its place.
 * The host calls bind to start a 13-second polling loop plus an immediate request, and
 * bindBuildingList to pick the first building and, through bindFloorList, its default floor;
 * dialogs then let the user change building or floor. Every request goes through
 * commonViewModel.getQrcodeNew with the shared buildingId and floorId, and each response ends in
 * showStatus. showStatus either encodes the returned value into a bitmap via loadQr or fills the
 * status texts. The polling scope lives until finishLauch cancels it.
 */
package com.zendenor.entrance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.base.bean.CodeFloorBean
import com.zendenor.base.bean.QrCodeValueBean
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.entrance.BuildCodeNameDialog
import com.zendenor.entrance.R
import com.zendenor.entrance.config.IEntranceProviderHelper
import com.zendenor.entrance.dialog.NowerBuildDialog
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getContextLifecycleScope
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getAty
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoorQrCodeView2(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {

    private var entranceVm: EntranceVm? = null

    private var commonViewModel: CommonViewModel? = null

    private var qrCodeBean: EntranceQrCodeBean? = null

    /**
     * Set only by bindBuildingList; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var BUILD_NAME_CODE: String

    /**
     * buildingId and floorId are shared by every QR request; a null value is sent as 0, so
     * requests made before a building or floor is chosen use 0 for both.
     */
    private var buildingId: Int? = 0
    private var floorId: Int? = 0
    private val impl by lazy { IEntranceProviderHelper }

    /**
     * Owned by this view and used only by the polling loop; it is not tied to a lifecycle, so
     * polling continues until finishLauch cancels it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Generation counter: showStatus bumps it, and loadQr applies a bitmap only if its captured
     * value still matches. Example: showStatus moves it to 1 and loadQr captures 1; a second
     * response moves it to 2 before encoding ends, so the first bitmap is dropped.
     */
    private var qrSeq = 0

    init {
        // Inflates the layout with this view as parent, so the findViewById calls below find its
        // children.
        ViewGroup.inflate(context, R.layout.layout_entrance_qr_code_view2, this)

        findViewById<TextView>(R.id.tvRefresh).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // Needs commonViewModel from bind or bindBuildingList first; the non-null
                    // assertion throws if this is clicked before either.
                    commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
                        it.data?.let { bean ->
                            showStatus(bean.status, bean)
                        }
                    }
                }
            }
        }

        findViewById<AlphaTextView>(R.id.btnAuth).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    ARouterUtil.navigate("/enterprise/CompanyAuthAty")
                }
            }
        }
        findViewById<TextView>(R.id.textViewMorenlouceng).setVisibility(View.VISIBLE)

        findViewById<TextView>(R.id.textViewMorenlouceng).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // The dialog receives whatever commonViewModel holds at click time, and is
                    // shown only when getAty returns an activity.
                    val dialog = NowerBuildDialog(commonViewModel)
                    getAty(this@DoorQrCodeView2)?.supportFragmentManager?.let {
                        dialog.show(it, "customDialog")
                    }
                }
            }
        }
    }


    private fun loadQr(bean: QrCodeValueBean) {
        // Captured before the coroutine starts, so it reflects the showStatus call that asked for
        // this code.
        val seq = qrSeq
        getContextLifecycleScope(context)?.launch {
            // A null or blank value leaves the placeholder image that showStatus set.
            if (bean.qrCodeValue.isNullOrBlank()) {
                return@launch
            }
            // Encoding runs on the IO dispatcher at 218 dp converted to pixels; the bitmap is
            // applied back on the launching scope.
            val bitMap =
                withContext(Dispatchers.IO) { QRCodeEncoder.syncEncodeQRCode(bean.qrCodeValue, 218.dpToPx()) }
            if (seq == qrSeq) findViewById<ImageView>(R.id.ivQr).setImageBitmap(bitMap)
        }
    }


    /**
     * Every response passes through here: the counter bump invalidates any pending encode, and the
     * placeholder replaces the old code before the status decides what to show.
     */
    private fun showStatus(status: Int, codeBean: QrCodeValueBean) {
        qrSeq++
        findViewById<ImageView>(R.id.ivQr).setImageResource(R.mipmap.ic_qr_holder)
        // Status values without a branch, such as 5, only swap in the placeholder and keep the
        // current texts and group visibility.
        when (status) {
            1 -> {
                // Unlike the other message branches, this one does not set groupUnAuth visibility
                // here and leaves the view to impl.
                impl.showDoorQrUnAuthView(this)
                findViewById<TextView>(R.id.tvStatus).text =
                    context.getString(R.string.entrance_you_have_not_certified_your_company)
                findViewById<TextView>(R.id.tvStatusDes).text =
                    context.getString(R.string.entrance_use_company_desc)
            }

            2 -> {
                findViewById<Group>(R.id.groupUnAuth).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).text =
                    context.getString(R.string.entrance_your_certification_is_under_review)
                findViewById<TextView>(R.id.tvStatusDes).text =
                    context.getString(R.string.entrance_access_control_can_only_be_used)
            }

            3 -> {
                findViewById<Group>(R.id.groupUnAuth).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).text =
                    context.getString(R.string.entrance_has_not_opened_equipment_access_control)
                findViewById<TextView>(R.id.tvStatusDes).text =
                    context.getString(R.string.entrance_contact_the_enterprise_administrator)
            }

            4 -> {
                // Only this status hides the message group and shows a real code.
                findViewById<Group>(R.id.groupUnAuth).visibility = View.GONE
                loadQr(codeBean)
            }

            6 -> {
                findViewById<Group>(R.id.groupUnAuth).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).text =
                    ("非电梯楼层" )
                findViewById<TextView>(R.id.tvStatusDes).text =
                    context.getString(R.string.entrance_contact_the_enterprise_administrator)
            }
        }
    }

    private fun startRefreshingQrCode() {
        // Each call launches another loop in the shared scope; the first request fires at once,
        // then every 13 seconds, each time reading the current buildingId and floorId.
        coroutineScope.launch {
            while (isActive) {
                //刷新二维码
                commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
                    it.data?.let { codeBean ->
                        showStatus(codeBean.status, codeBean)
                    }
                }
                delay(13 * 1000) // 等待 13 秒
            }
        }
    }

    /**
     * Stores the view model, hides both message groups, and requests a code right away; polling
     * keeps it fresh afterward.
     */
    fun bind(viewModel: CommonViewModel, item: EntranceQrCodeBean?) {
        this.commonViewModel = viewModel
        this.qrCodeBean = item
        // Polling starts before the immediate request below, and both use the current
        // buildingId/floorId, which are 0 if no building or floor has been chosen yet.
        startRefreshingQrCode()
        findViewById<Group>(R.id.groupUnauthorized).visibility = View.GONE
        findViewById<Group>(R.id.groupUnAuth).visibility = View.GONE
        impl.setRefreshView(findViewById(R.id.tvRefresh), item)
        commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
            it.data?.let { codeBean ->
                showStatus(codeBean.status, codeBean)
            }
        }
    }

    fun bindBuildingList(
        viewModel: CommonViewModel,
        list: List<CodeBuildBean>
    ) {
        this.commonViewModel = viewModel
        // With an empty list the name becomes "" and buildingId null, and bindFloorList then
        // returns without loading floors.
        BUILD_NAME_CODE = list.firstOrNull()?.buildingName.orEmpty()
        buildingId = list.firstOrNull()?.buildingId
        // The building chooser arrow shows only when there is more than one building.
        findViewById<ImageView>(R.id.imageViewSelectbyHotel).setVisibility(
            if (list.size > 1) View.VISIBLE else View.GONE
        )
        findViewById<TextView>(R.id.textViewCornner).setText(BUILD_NAME_CODE)
        // Loads floors for the first building; that coroutine also requests a new code once the
        // default floor is known.
        bindFloorList()
        // Created once per bindBuildingList call and reused by every click on the building name
        // below.
        val buildNameDialog = BuildCodeNameDialog { selectItem ->
            findViewById<TextView>(R.id.textViewCornner).setText(selectItem.buildingName)
            buildingId = selectItem.buildingId
            // This request still carries the previous building's floor id; bindFloorList below
            // loads the new default floor and requests again.
            val reqBuildingId = buildingId
            val reqFloorId = floorId
            commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
                // The response is dropped if the building or floor changed before it arrived, so a
                // late reply cannot overwrite a newer selection.
                if (reqBuildingId == buildingId && reqFloorId == floorId) {
                    it.data?.let { codeBean ->
                        showStatus(codeBean.status, codeBean)
                    }
                }
            }
            bindFloorList()
            //切换楼栋列表更新最新
            for (i in list.indices) {
                val item = list[i]
                item.setSelect(selectItem.buildingName == item.buildingName)
            }
        }
        // Marks the first building as selected to match the default shown above.
        list.firstOrNull()?.setSelect(true)
        findViewById<TextView>(R.id.textViewCornner).apply {
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // The list is handed to the dialog on each click, so it reflects the current
                    // selection flags.
                    buildNameDialog.setBuildNameList(list)
                    getAty(this@DoorQrCodeView2)?.supportFragmentManager?.let {
                        buildNameDialog.show(
                            it,
                            "customDialog"
                        )
                    }
                }
            }
        }

    }


    fun bindFloorList() {
        // Runs in the view's lifecycle scope; without one, or with a null buildingId, nothing
        // loads and floorId keeps its old value.
        getLifecycleScope(this)?.launch {
            //获取到当前具体楼栋的楼层列表
            val build = buildingId ?: return@launch
            commonViewModel?.getCodeFloor(build)?.let { response ->
                if (response.success && response?.data != null) {
                    response.data!!.let { bean ->
                        if (!bean.default?.floorName.isNullOrEmpty()) {
                            bean.default!!.floorName?.let { itFloor ->
                                findViewById<TextView>(R.id.tvName).setText(itFloor)
                            }
                        }

                        // floorId starts as the default floor's id; switchCompany later
                        // replaces it with the chosen floor's id.
                        floorId = bean.default?.floorId
                        // The floor chooser arrow shows only with more than one floor; bean.list
                        // must be non-null here or the assertion throws.
                        findViewById<ImageView>(R.id.imageViewBuildIdimg).setVisibility(
                            if (bean.list!!.size > 1) View.VISIBLE else View.GONE
                        )
                        //刷新二维码
                        commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
                            it.data?.let { codeBean ->
                                showStatus(codeBean.status, codeBean)
                            }
                        }
                        // setOnClickListener replaces the handler from any earlier load, so the
                        // dialog always offers the latest floor list.
                        findViewById<ConstraintLayout>(R.id.constraintHotel).apply {
                            setTriggerDelay(this, 600)
                            setOnClickListener {
                                if (clickEnable(this)) {
                                    val activity = this@DoorQrCodeView2.context as? FragmentActivity ?: return@setOnClickListener
                                    val tag = SingleOptionDialog::class.java.simpleName
                                    val fragment =
                                        activity.supportFragmentManager.findFragmentByTag(tag) as? SingleOptionDialog
                                    // A leftover dialog with the same tag is removed first.
                                    when (fragment) {
                                        null -> {}
                                        else -> activity.supportFragmentManager.beginTransaction().let {
                                            it.remove(fragment!!)
                                            it.commit()
                                        }
                                    }
                                    // fragment.isAdded is read right after commit(), which runs
                                    // later, so when an added dialog was found this click only
                                    // removes it; a new dialog opens only when none was found and
                                    // the activity is not finishing.
                                    if (activity.isFinishing || (fragment != null && fragment.isAdded)) return@setOnClickListener
                                    hideSoftInput(activity)
                                    val fm = activity.supportFragmentManager
                                    // Options are the floor names, with the current tvName text
                                    // pre-checked.
                                    val singleFloorDialog = SingleOptionDialog(
                                        title = "请选择您的呼叫楼层",
                                        optionList = bean.list?.map { item ->
                                            item.floorName
                                        }.orEmpty(),
                                        initialCheckedText = this@DoorQrCodeView2.findViewById<TextView>(R.id.tvName).text.toString()
                                    )
                                    // The confirmed text is mapped back to a floor by name in
                                    // switchCompany.
                                    singleFloorDialog.setOnConfirm {

                                        //切换公司
                                        switchCompany(
                                            singleFloorDialog.selectedItem,
                                            bean?.list!!
                                        )
                                    }
                                    singleFloorDialog.show(fm, tag)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the floor by its displayed name; the first match wins, and a name with no match
     * changes nothing. Nothing runs when commonViewModel is null.
     */
    private fun switchCompany(selectStr: String, list: MutableList<CodeFloorBean>) {
        commonViewModel?.run {
            val bean: CodeFloorBean? = list.find {
                selectStr == it.floorName
            }
            bean?.let { bean ->
                findViewById<TextView>(R.id.tvName).text = selectStr
                // The new floorId is used by this request and by every later poll.
                floorId = bean.floorId
                //刷新二维码
                commonViewModel!!.getQrcodeNew(buildingId ?: 0, floorId ?: 0).observe {
                    it.data?.let { codeBean ->
                        showStatus(codeBean.status, codeBean)
                    }
                }
            }

        }
    }

    /**
     * Cancels only the polling loop; QR encodes and floor loads run in other scopes and are not
     * affected.
     */
    fun finishLauch() {
        coroutineScope.cancel()
    }
}
