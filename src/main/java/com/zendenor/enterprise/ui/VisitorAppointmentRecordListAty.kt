/*
 * A routed screen for visitor appointment records: bindLayout supplies the layout, and setup only
 * titles the title bar, so all other content comes from that layout.
 */
package com.zendenor.enterprise.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/enterprise/VisitorAppointmentRecordListAty")
class VisitorAppointmentRecordListAty : BaseActivity() {

    companion object {
        const val LOAD_DATA = "load_data"

        fun launch() {
            ARouterUtil.navigate("/enterprise/VisitorAppointmentRecordListAty")
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_visitor_appointment_record_list
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("预约记录")
        }
    }

}
