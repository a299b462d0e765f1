/*
 * Answers the base module's settings queries, registered with ARouter under
 * "/base_host/IBaseProviderImpl". Most methods return fixed values for this app.
 * getFileUploadImpl, ignoreTokenRefresh and getPushId instead read from DirectUploadImpl,
 * UserUtils and EntranceService, and activityFragmentInstance looks up a fragment through ARouter.
 * Because init is empty, none of the answers depend on it being called first.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseProvider
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.DirectUploadImpl
import com.zendenor.base.widget.MultiPhotoStyleInf
import com.zendenor.base.widget.multiPhotoCySbpStyle
import com.zendenor.cqchuanyin.R
import com.zendenor.push.ali.config.EntranceService
import com.zendenor.user.utils.UserUtils
import com.zendenor.utils.app.ARouterUtil

@Route(path = "/base_host/IBaseProviderImpl")
class IBaseProviderImpl:IBaseProvider {

    override fun init(context: Context?) {

    }

    override fun getFileUploadImpl(): DirectUploadImpl {
        return DirectUploadImpl.getDefImpl()
    }

    override fun multiPhotoStyle(): MultiPhotoStyleInf {
        return multiPhotoCySbpStyle
    }

    /**
     * This path matches the one navigated to in activityFragmentInstance, so if either changes,
     * the other must change with it or the two will point at different screens.
     */
    override fun activityFragmentRouterPath(): String {
        return "/activity/ActivityListFragment2"
    }

    override fun activityFragmentInstance(): BaseFragment {
        // The result is cast to the non-null BaseFragment type, so a null or non-fragment result
        // from navigation throws here instead of being returned.
        return ARouterUtil.navigation("/activity/ActivityListFragment2") as BaseFragment
    }

    override fun requireStarColorRes(): Int {
        return R.color.c5
    }

    /**
     * Together with appIsCqchuanyinStd returning false, this marks the app as the plain variant
     * rather than the standard one.
     */
    override fun appIsCqchuanyin(): Boolean {
        return true
    }

    override fun appIsCqchuanyinStd(): Boolean {
        return false
    }

    override fun useNewRichText(): Boolean {
        return true
    }

    override fun unReadMessageType(): Int {
        return  2
    }

    override fun useAppConsult(): Boolean {
        return true
    }

    override fun ignoreTokenRefresh(): List<String> {
		return UserUtils.ignoreTokenRefresh
	}
    override fun getPushId(): String {
        return EntranceService.getPushId()
    }

    override fun GuideUseOnePic(): Boolean {
        return true
    }

    override fun appSource(): Int {
        return 900
    }

    override fun appUseNewFK(): Boolean {
        return true
    }

    override fun isPushOnline(): Boolean {
        return true
    }


}
