/*
 * Shows the detail of one change application, looked up by the id passed in the intent. setup
 * first attaches the approval adapter to the RecyclerView. It then starts a coroutine that fetches
 * the detail, fills the text rows and the read-only photo grid, and switches which sections are
 * visible based on the numeric state. Next it loads the approval flow by flowSn and feeds it into
 * the same adapter. A cancel button opens a text input dialog whose text is sent with cancelApply.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.ApprovalProAdapter
import com.zendenor.enterprise.dialog.TextInputDialog
import com.zendenor.enterprise.entity.DormManage
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/enterprise/AppChangeDetailAty")
class AppChangeDetailAty:BaseActivity() {
    /**
     * Created lazily on first use, which happens inside setup's coroutine, and scoped to this
     * activity.
     */
    private val enterpriseVm by lazy { ViewModelProvider(this)[EnterpriseViewModel::class.java] }
    /**
     * Read from the "changeId" extra, defaulting to 0 when absent. It is sent as a string to
     * getChangeDetail and as an Int to cancelApply.
     */
    private var changeId = 0//换房单的ID
    /**
     * Assigned at the top of setup, before the RecyclerView is bound and before the approval
     * observer calls refreshData. Using it earlier throws.
     */
    private lateinit var adapter: ApprovalProAdapter
    private val approvalVm by viewModels<ApprovalVm>()
    private var contentStatus = 0
    /**
     * Filled from the detail's flowSn only after the detail has loaded. It stays empty when that
     * value is null.
     */
    private var flowSn = ""
    override fun bindLayout() = R.layout.activity_app_change_detail_aty
    override fun setup() {
        adapter = ApprovalProAdapter(this)
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBa3r)) {
            title("")
        }
        findViewById<RecyclerView>(R.id.rvData2).adapter = adapter
        findViewById<RecyclerView>(R.id.rvData2).layoutManager = LinearLayoutManager(this)
        changeId = intent.getIntExtra("changeId", 0)
        // Read from the "contentStatus" extra, defaulting to 0.
        contentStatus = intent.getIntExtra("contentStatus", 0)
        // Fetch, binding and the approval load all run in order inside this coroutine. Until the
        // fetch returns, every view keeps its layout defaults.
        lifeLaunch {
            val res = enterpriseVm.getChangeDetail(changeId.toString())
            val data = res.data
            // Splitting on commas and dropping blanks means "a.jpg,,b.jpg," yields two pictures.
            // If data or image is null, the list stays empty and the grid is bound with no photos.
            val split = data?.image?.split(",")?.filter { it.isNotEmpty() }
            val list: MutableList<PickMediaUtil.PictureBean> = ArrayList()
            split?.forEachIndexed { index, s ->
                val pictureBean = PickMediaUtil.PictureBean(-1000,s,"")
                list.add(pictureBean)
            }
            findViewById<MultiPhotoView>(R.id.enterprise_imageview2).bindData(list, editEnable = false, isShowAdd = false)
            findViewById<TextView>(R.id.enterprise_textview10).text = data?.dormTypeName
            findViewById<TextView>(R.id.enterprise_textview12).text = data?.dormDoorplateName
            findViewById<TextView>(R.id.enterprise_textview14).text = "${data?.dormBuildingName}/" +
                    "${data?.dormFloorName}/${data?.dormDoorplateName}"
            findViewById<TextView>(R.id.enterprisel_textview16).text = data?.dormBerthNumber
            findViewById<TextView>(R.id.enterprise_textview18).text = data?.reason
            findViewById<TextView>(R.id.enterprise_text67).text = data?.expectChangeDormType
            // Formatted once here and reused in state 4 for the expected time row.
            val formatDate = DateUtils.formatDate(data?.expectChangeTime, "yyyy-MM-dd")
            findViewById<TextView>(R.id.expectTextViewTime).text = formatDate
            findViewById<TextView>(R.id.expactBeizhu).text = data?.remark
            findViewById<TextView>(R.id.expactCreateTime).text = DateUtils.formatDateTime( data?.createdAt,"yyyy-MM-dd HH:mm:ss" ) //申请时间
            findViewById<TextView>(R.id.enterprisetextview6).text = data?.stateDesc
            // The listener is attached for every state. On success it shows the toast, finishes
            // the activity and dismisses the dialog. When success is false nothing happens, and
            // the dialog stays open with its input.
            findViewById<TextView>(R.id.textViewCancleClick).setOnClickListener {
                val customDialog = TextInputDialog()
                customDialog.setDialogListener(object : TextInputDialog.DialogListener {
                    override fun onDialogButtonClick(inputText: String) {
                        lifeLaunch {
                            val cancelApply = enterpriseVm.cancelApply(changeId, inputText)
                            if (cancelApply.success) {
                                ToastUtils.showShort("取消成功")
                                finish()
                                customDialog.dismiss()
                            }
                        }
                    }

                    override fun onDialogCloseButtonClick() {

                    }
                })
                customDialog.show(supportFragmentManager, "customDialog")
            }
            // Set before the state switch, so state 0 can hide it afterwards.
            findViewById<TextView>(R.id.textViewShenHe).text = DateUtils.formatDateTime( data?.updatedAt,"yyyy-MM-dd HH:mm:ss" )
            // Only states 0 to 4 have branches. A null state, including null data, or any other
            // value leaves every section as the layout defines it.
            when(data?.state){
                0->{
                    findViewById<TextView>(R.id.enterprise_textview40).visibility =View.GONE
                    findViewById<TextView>(R.id.textViewShenHe).visibility =View.GONE
                    findViewById<TextView>(R.id.textViewCancleClick).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewCancleClick).text ="取消申请"
                }
                1->{
                    findViewById<TextView>(R.id.textViewCancleText).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewCancleText).text ="审核已通过，待管理员处理"
                }
                2->{
                    findViewById<TextView>(R.id.textViewCancleText).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewCancleText).text ="取消原因: "+data?.refuseReason
                    findViewById<TextView>(R.id.enterprise_textview40).text ="结束时间"
                }
                3->{
                    findViewById<TextView>(R.id.textViewCancleText).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewCancleText).text ="拒绝原因: "+data?.refuseReason
                }
                // State 4 reveals the block for the new building, floor, door plate and berth. It
                // also shows the updatedAt time in the second time row.
                4->{
                    findViewById<ConstraintLayout>(R.id.constrainsDetails16).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.enterprist_textview18).text ="${data?.changeDormBuildingName}/${data?.changeDormFloorName}/${data?.changeDormDoorplateName}"
                    findViewById<TextView>(R.id.enterprist_textview110).text =data?.changeDormBerthNumber.toString()+"床"
                    findViewById<TextView>(R.id.enterprist_textview112).text =formatDate
                    findViewById<TextView>(R.id.enterprise_jeishu).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewjieshu).visibility =View.VISIBLE
                    findViewById<TextView>(R.id.textViewjieshu).text=DateUtils.formatDateTime( data?.updatedAt,"yyyy-MM-dd HH:mm:ss" )
                    //拿到数据 第0条
                    val dormManageList: List<DormManage>? = data?.dormManageList
                    if (dormManageList != null){
                        if (dormManageList.size >= 1){
                            val dormManage: DormManage = dormManageList[0]
                            if(dormManage.name.isNullOrEmpty()){
                                findViewById<TextView>(R.id.enterprist_textview114).text="暂无宿舍管理员"
                            }else{
                                findViewById<TextView>(R.id.enterprist_textview114).text=dormManage.name
                            }
                            // Dials the first manager's mobile captured here, even when the name
                            // row shows the placeholder text.
                            findViewById<ImageView>(R.id.ivPhone1).setOnClickListener {
                                StringUtils2.callPhone(dormManage.mobile)
                            }
                        }
                    }else{
                        findViewById<TextView>(R.id.enterprist_textview114).visibility =View.GONE
                        findViewById<TextView>(R.id.enterprist_textview113).visibility =View.GONE
                        findViewById<ImageView>(R.id.ivPhone1).visibility =View.GONE
                    }

                }
            }
            // return@lifeLaunch ends this coroutine when data or flowSn is null. In that case no
            // approval flow is loaded and the list stays empty.
            flowSn = data?.flowSn?.toString() ?: return@lifeLaunch
            // Loads the approval flow in its own coroutine, with the observer tied to this
            // activity. Each emission whose data and list are both non-null replaces the adapter's
            // rows.
            lifeLaunch {
                approvalVm.loadDetail(flowSn).observe(this@AppChangeDetailAty, Lifecycle.State.STARTED) {
                    it.data?.let {
                        it.list?.let {
                            adapter.refreshData(it)
                        }
                    }
                }
            }
        }
    }


}
