/*
 * Shows the details of one visit record, whose id arrives as the integer extra "scanCode" and is
 * opened through the router path on the class. During setup the activity sets the title, then asks
 * the lazily created view model for the record by that id. The result is observed against the
 * activity's lifecycle, and each delivered value fills every label on the screen. The two visit
 * times go through the date formatter, and every other field is shown as it arrives.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.configureTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/enterprise/RecordDetailsAty")
class RecordDetailsActivity : BaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_record_details

    /**
     * Built on first access, which is the fetch in setup, and tied to this activity through
     * ViewModelProvider, so it outlives a configuration change.
     */
    private val mVisitorVm: EnterpriseViewModel by lazy {
        ViewModelProvider(this).get(EnterpriseViewModel::class.java)
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        configureTitleBar(titleBar) {
            setTitleRes(R.string.to_do_the_repair_order3)
        }
        // When the extra is absent the default 0 is used, and the fetch is then made with the id
        // "0".
        val scanCode = intent.getIntExtra("scanCode", 0)
        // The id is passed as text. Because the observer is bound to this activity, updates are
        // delivered only while the activity is active and stop when it is destroyed.
        mVisitorVm.fetchRecordDetails(scanCode.toString())
            .observe(this) {
                // The data may be null. In that case every safe call below yields null and the
                // labels are given null text.
                val recordDetailsEnity = it.data
                findViewById<TextView>(R.id.enterpriseTextview47).text =
                    recordDetailsEnity?.name
                findViewById<TextView>(R.id.enterpriseTextview48).text =
                    recordDetailsEnity?.phone
                findViewById<TextView>(R.id.enterpriseTextview51).text =
                    recordDetailsEnity?.dxArea
                // The pattern puts three spaces between the date and the time.
                findViewById<TextView>(R.id.enterpriseTextview53).text =
                    DateUtils.format(
                        recordDetailsEnity?.visitTimeBegin,
                        "yyyy-MM-dd   HH:mm"
                    )
                findViewById<TextView>(R.id.enterpriseTextview55).text =
                    DateUtils.format(
                        recordDetailsEnity?.visitTimeEnd,
                        "yyyy-MM-dd   HH:mm"
                    )
                findViewById<TextView>(R.id.enterpriseTextview56).text =
                    recordDetailsEnity?.dxReason
                findViewById<TextView>(R.id.enterpriseTextview60).text =
                    recordDetailsEnity?.plateNumber
                findViewById<TextView>(R.id.enterpriseTextview62).text =
                    recordDetailsEnity?.receptName
                findViewById<TextView>(R.id.enterpriseTextview64).text =
                    recordDetailsEnity?.remark
                findViewById<TextView>(R.id.enterprisetextview67).text =
                    recordDetailsEnity?.receptMobile
                findViewById<TextView>(R.id.enterpriseTextview69).text =
                    recordDetailsEnity?.passPerson
                findViewById<TextView>(R.id.enterpriseTextview71).text =
                    recordDetailsEnity?.passPhone
                // Unlike the visit times, this value is shown unformatted.
                findViewById<TextView>(R.id.textViewTimeCode).text =
                    recordDetailsEnity?.collectiveTime
            }
    }

}
