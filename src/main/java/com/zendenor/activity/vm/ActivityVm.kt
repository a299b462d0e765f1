/*
 * Serves activity, announcement, information and discovery-tab data to screens by forwarding each
 * request to one of two lazily created repositories. Most suspend methods wrap the repository call
 * in launchAwait and return its Resource, while the two plain detail methods return a
 * ViewModelLaunchObserver from launch. Activity detail flows through LiveData instead:
 * getActivityDetail posts an id, and activityDetails switches to the repository's LiveData for
 * that id.
 */
package com.zendenor.activity.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.lanvotor.net.RequestBuilder
import com.lanvotor.net.fetchResource
import com.zendenor.net.entity.Resource
import com.zendenor.activity.bean.ActivityDetails
import com.zendenor.activity.bean.ActivityJoinBean
import com.zendenor.activity.bean.InformationDetail
import com.zendenor.base.bean.ActivityListAdapterInf
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.DisCoveryTabData
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver

class ActivityVm(app: Application): BaseViewModel(app) {

    private val repo by lazy{ ActivityRepository() }
    /**
     * NONE skips synchronization, so the first access to commonRepo must not race across threads,
     * unlike repo, which uses the default synchronized lazy.
     */
    private val commonRepo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    suspend fun getSourceTabLists(): Resource<List<DisCoveryTabData>> = launchAwait(commonRepo.getSourceTabLists())

    /**
     * Unlike the other suspend methods, this one goes through fetchResource with the caller's
     * lifecycle owner rather than launchAwait.
     */
    suspend fun joinActivity(lifecycleOwner: LifecycleOwner, activityId: String, name: String, phone: String): Resource<ActivityJoinBean> = fetchResource(
        lifecycleOwner
    ) { repo.joinActivity(activityId, name, phone) }

    suspend fun listActivity2(pageNum: Int, pageSize: Int): Resource<ListResponse<ActivityListAdapterInf>> = launchAwait(
        repo.listActivity(pageNum, pageSize)
    )

    suspend fun getActivityList(pageNum: Int, pageSize: Int): Resource<ListResponse<ActivityItemBean>> = launchAwait(
        commonRepo.getActivityList(pageNum, pageSize, RequestBuilder.NetWay.CACHE_IF_NET_FAILED)
    )

    fun getAnnouncementDetail(id: String): ViewModelLaunchObserver<AnnouncementBean> = launch(repo.getAnnouncementDetail(id))
    fun getInformationDetail(id: String): ViewModelLaunchObserver<InformationDetail> = launch(repo.getInformationDetail(id))
    suspend fun getInformationDetailAsync(id: String): Resource<InformationDetail> = launchAwait(repo.getInformationDetail(id))
    suspend fun getInformationList(
        pageNum: Int,
        pageSize: Int,
        typeId: String? = null,
        useAppConsult: String? = null
    ): Resource<ListResponse<InformationBean>> = launchAwait(
        commonRepo.getInformationList(
            pageNum,
            pageSize,
            typeId,
            useAppConsult,
            RequestBuilder.NetWay.CACHE_IF_NET_FAILED
        )
    )

    private val _activityDetails = MutableLiveData<String>()
    /**
     * Each new id replaces the previous source, so observers only see the detail for the latest
     * id, and the mapping runs only while activityDetails has an active observer.
     */
    val activityDetails: LiveData<Resource<ActivityDetails>> = _activityDetails.switchMap {
        repo.getActivityDetail(it)
    }

    fun getActivityDetail(id: String){
        // postValue may be called off the main thread; ids posted in quick succession can coalesce
        // so only the last one is delivered.
        _activityDetails.postValue(id)
    }
}
