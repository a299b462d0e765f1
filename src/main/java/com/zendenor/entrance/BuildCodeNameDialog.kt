/*
 * Shows a bottom-anchored dialog with a vertical list of CodeBuildBean entries. Tapping an entry
 * passes it to the optional callback and then closes the dialog. The list must be set through
 * setBuildNameList before the view is created, because onViewCreated hands it to the adapter only
 * once.
 */
package com.zendenor.entrance

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.entrance.c.BuildCodeAdapter
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class BuildCodeNameDialog(private val callBack: ((CodeBuildBean) -> Unit)? = null) :
    BaseDialog(Gravity.BOTTOM) {
    /**
     * Starts empty, so the dialog shows no rows if no list is set before the view is created.
     */
    private var buildNameList: List<CodeBuildBean> = listOf()
    private lateinit var mAdapter: BuildCodeAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dialog_build_name
    }

    /**
     * Only stores the reference; nothing re-feeds the adapter, so a call after onViewCreated does
     * not change the rows shown.
     */
    fun setBuildNameList(list: List<CodeBuildBean>) {
        buildNameList = list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerV = view.findViewById<RecyclerView>(R.id.recyclerViewCallNumber)
        val closeImg = view.findViewById<ImageView>(R.id.imageViewCloseDialog)
        // The callback runs before dismiss; with a null callback, a selection just closes the
        // dialog.
        mAdapter = BuildCodeAdapter(mContext) {
            callBack?.invoke(it)
            dismiss()
        }
        recyclerV.adapter = mAdapter
        recyclerV.layoutManager = LinearLayoutManager(mContext)
        mAdapter.refreshData(buildNameList)

        closeImg.setTriggerDelay(600)
        // The close tap dismisses only when clickEnable() allows it, which works together with the
        // 600 delay set on the same view.
        closeImg.setOnClickListener {
            if (closeImg.clickEnable()) this@BuildCodeNameDialog.dismiss()
        }
    }
}
