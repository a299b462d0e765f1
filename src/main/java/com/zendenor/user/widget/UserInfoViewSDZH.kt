/*
 * Shows the user's avatar, name, level icon, sign-in state and certified company in a rounded
 * layout, and sends taps to login, the profile screen, the sign-in screen or a company picker.
 * bind() stores the user and score data and fills every child view, and setTvDepartment decides
 * whether the company row can be tapped. Tapping that row fetches the company list through MineVm
 * and shows a SingleOptionDialog. Picking an entry runs switchCompany, which on a successful
 * response with data updates the label and fires departChangeListener. Child views are fetched
 * through findCachedView, which remembers findViewById results in viewCache.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.bean.nickNameFriendly
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.SingleOptionDialog
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.user.R
import com.zendenor.user.ui.UserInfoAty
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getLifecycleOwner
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.hideSoftKeyboard

/**
 * 用户个人信息展示
 *
 */
class UserInfoViewSDZH(
    context: Context, attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    // Views looked up once by id and reused afterwards
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val mineVm: MineVm? by lazy {
        // Only a context that is a ViewModelStoreOwner yields a MineVm; otherwise this stays null
        // and both company fetching and switching do nothing.
        if (context is ViewModelStoreOwner) ViewModelProvider(context)[MineVm::class.java] else null
    }

    /**
     * Called only after a company switch succeeds and returns non-null data, so the host can
     * refresh its own content.
     */
    var departChangeListener: (() -> Unit)? = null
    private val owner: LifecycleOwner?
        get() = getLifecycleOwner(context)

    /**
     * Set by bind(); the sign button reads it to tell the sign-in screen whether the user has
     * already checked in.
     */
    private var myScoreBean: MyScoreBean? = null
    /**
     * These strings are resolved once at construction; notJoin also acts as a marker in
     * setTvDepartment, where it is compared with the shown text.
     */
    private val notLogin: String = getStringRes(R.string.not_login)
    private val notJoin: String = getStringRes(R.string.not_joined_the_department)
    private val signed: String = getStringRes(R.string.user_signed_in)
    private val notSigned: String = getStringRes(R.string.user_sign_in)

    init {
        inflate(context, R.layout.user_info_view_sdzh, this)
        (findCachedView(R.id.tvDepartment) as TextView).setOnClickListener {
            changeDepartment()
        }
        (findCachedView(R.id.tvSign) as ClaRoundTextView).setOnClickListener {
            // Passes false when bind() has not run yet or isCheckIn is null or false.
            RouterJump.launchSignInAty(context, myScoreBean?.isCheckIn == true)
        }
        listOf(
            findCachedView(R.id.headView) as HeadViewStd,
            findCachedView(R.id.tvName) as TextView,
        )
            .forEach {
                it.setOnClickListener {
                    // A tourist who is not logged in goes to the login page instead of the profile
                    // screen.
                    if (BaseConfig.isTouristNotLogin()) {
                        Utils.toLoginPage(context)
                        return@setOnClickListener
                    }
                    UserInfoAty.start(context)
                }
            }
    }

    private var userInfo: UserInfo? = null

    fun bind(info: UserInfo?, bean: MyScoreBean?) {
        // Both values are kept so that later clicks use the data from the most recent bind.
        userInfo = info
        myScoreBean = bean
        (findCachedView(R.id.tvSign) as ClaRoundTextView).setTextColor(
            getColorRes(
                if (bean?.isCheckIn == true) {
                    R.color.c6
                } else {
                    R.color.c1
                }
            )
        )
        (findCachedView(R.id.tvSign) as ClaRoundTextView).text =
            if (bean?.isCheckIn == true) {
                signed
            } else {
                notSigned
            }
        // Null info clears the avatar and shows the not-logged-in label in place of a name.
        if (info == null) {
            (findCachedView(R.id.headView) as HeadViewStd).bind(null, null, null)
            (findCachedView(R.id.tvName) as TextView).text = notLogin
        } else {
            (findCachedView(R.id.tvName) as TextView).text = info.nickNameFriendly()
            (findCachedView(R.id.headView) as HeadViewStd).bind(info.avatar, info.gender, info.nickname)
        }
        setTvDepartment(info)
        Utils.setLevelIcon(findCachedView(R.id.tvName) as TextView, bean?.gradleIcon, false)
    }

    private fun switchCompany(selectStr: String, list: List<UserCompanyBean>) {
        val vm = mineVm ?: return
        // Companies are matched by name, so the first entry with the picked name wins; if nothing
        // matches, the method returns without a request.
        val userCompanyBean = list.find { selectStr == it.companyName } ?: return
        vm.companyChange(userCompanyBean.companyId.toString()).observe {
            // A failed response, or a successful one with null data, leaves the old label in place
            // and does not notify the listener.
            if (it.success) {
                it.data?.let {
                    (findCachedView(R.id.tvDepartment) as TextView).text = selectStr
                    departChangeListener?.invoke()
                }
            }
        }
    }

    private fun setTvDepartment(info: UserInfo?) {
        if (info == null) {
            (findCachedView(R.id.tvDepartment) as TextView).text = notJoin
        } else {
            (findCachedView(R.id.tvDepartment) as TextView).text =
                info.userAuthCompanyInfo?.companyName ?: notJoin
        }

        // Any text equal to notJoin disables the row and removes the arrow. A disabled TextView
        // does not fire its click listener, so changeDepartment cannot run from it.
        if (notJoin == (findCachedView(R.id.tvDepartment) as TextView).text.toString()) {
            (findCachedView(R.id.tvDepartment) as TextView).isEnabled = false
            (findCachedView(R.id.tvDepartment) as TextView).setCompoundDrawablesRelative(
                null,
                null,
                null,
                null
            )
        } else {
            (findCachedView(R.id.tvDepartment) as TextView).isEnabled = true
            (findCachedView(R.id.tvDepartment) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_right_arrow,
                0
            )
        }
    }

    private fun changeDepartment() {
        mineVm?.getUserCompanyList()?.observe {
            if (it.success) {
                it.data?.let { list ->
                    (context as? FragmentActivity)?.let {
                        // The dialog class's simple name is the fragment tag, used both to find an
                        // earlier dialog and to show the new one.
                        val value = SingleOptionDialog::class.java.simpleName
                        val findFragmentByTag =
                            it.supportFragmentManager.findFragmentByTag(value) as? SingleOptionDialog
                        if (findFragmentByTag != null) {
                            val beginTransaction = it.supportFragmentManager.beginTransaction()
                            beginTransaction.remove(findFragmentByTag)
                            beginTransaction.commit()
                        }
                        // A finishing activity gets no dialog.
                        if (it.isFinishing) return@let

                        // If an earlier dialog was found and still added, it is removed and no new
                        // one opens, so a repeated tap closes the picker. A found dialog that was
                        // not added is replaced with a fresh one.
                        if (findFragmentByTag == null || !findFragmentByTag.isAdded) {
                            it.hideSoftKeyboard()

                            val dialogFragment = SingleOptionDialog(
                                context.getString(R.string.user_certified_companies),
                                list.map { it.companyName },
                                (findCachedView(R.id.tvDepartment) as TextView).text.toString()
                            )
                            dialogFragment.setOnSelectedCallback {
                                // The selected text is read from the dialog when the callback
                                // fires, not when the dialog is built.
                                switchCompany(dialogFragment.selectedText(), list)
                            }
                            dialogFragment.show(it.supportFragmentManager, value)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "UserInfoView"
    }

    fun findCachedView(id: Int): View? {
        // On a cache hit no lookup happens. A miss that finds no view is not cached, so the next
        // call searches again.
        return viewCache[id] ?: run {
            val foundView = findViewById<View>(id)
            foundView?.let {
                viewCache[id] = foundView
                return@run foundView
            }
        }
    }

    /**
     * After clearing, every lookup goes through findViewById again and refills the cache.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
