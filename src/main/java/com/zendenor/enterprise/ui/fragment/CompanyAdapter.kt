/*
 * Lists companies with their name and auth status, and reacts when a row is tapped. Each holder
 * gets its click listener once, when it is created, through the initViewHolder lambda. bind then
 * stores the current item in the holder, so the listener reads whichever bean the row shows at tap
 * time. A tap records that bean on the host CompanyAuthFlowAty. Only when the company is neither
 * authed nor waiting does it ask operation to disable pager input.
 */
package com.zendenor.enterprise.ui.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.zendenor.enterprise.ui.CompanyAuthFlowAty
import com.zendenor.enterprise.ui.CompanyFlowOperation
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.toast

class CompanyAdapter(context: Context, operation: CompanyFlowOperation?) :
    MyBaseAdapter<CompanyAuthBean>(context) {

    class CompanyViewHolder(holderInitializer: (MyBaseViewHolder<CompanyAuthBean>) -> Unit, view: View) :
        MyBaseViewHolder<CompanyAuthBean>(view) {
        init {
            holderInitializer(this)
        }

        override fun bind(t: CompanyAuthBean, position: Int, payload: String?) {
            bean = t
            pos = position
            val tvCompanyName = findView<TextView>(R.id.tvCompanyName)!!
            val tvAuthStatus = findView<TextView>(R.id.tvAuthStatus)!!
            tvCompanyName.text = t.companyName
            // Unauthorized companies get an empty status instead of a description.
            if (t.unauthorized()) {
                tvAuthStatus.text = ""
            } else {
                tvAuthStatus.text = t.authStatusDesc
            }
        }

    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<CompanyAuthBean> {
        val view = inflater.inflate(R.layout.item_company, parent, false)
        return CompanyViewHolder(initViewHolder, view)
    }

    private val initViewHolder = { holder: MyBaseViewHolder<CompanyAuthBean> ->
        holder.findView<View>(R.id.root)!!.setOnClickListener {
            val bean = holder.bean
            if (bean != null) {
                (context as? CompanyAuthFlowAty)?.companyAuthBean = bean
                if (bean.isAuthed) {
                    "你已经认证${bean.companyName}".toast()
                } else if (bean.isAuthWaiting) {
                    "请勿重复提交".toast()
                } else {
                    operation?.disablePagerInput()
                }
            }
        }
    }


}
