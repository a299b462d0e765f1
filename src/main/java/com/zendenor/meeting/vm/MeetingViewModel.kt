/*
 * Exposes meeting, meeting-room and resource queries to screens as suspend calls that return
 * Resource results, plus one LiveData stream for meeting details. Most calls hand a repository
 * call's result to launchAwaitKey from BaseViewModel. Calls that take a LifecycleOwner instead
 * pass a block to fetch together with that owner. List, booking and organization data come from
 * MeetingRepository, while the plain meeting list comes from BaseRoomRepository. Detail loading
 * starts when an id is posted into meetingIdTrigger, which meetingDetail switches on.
 */
package com.zendenor.meeting.vm

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.StatusBean
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.meeting.bean.DeptPrincipalBean
import com.zendenor.meeting.bean.MeetingBookBean
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.MeetingRoomReserveBody
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.bean.SourceTabData
import com.zendenor.meeting.vm.repository.MeetingRepository
import com.zendenor.net.entity.Resource
import com.lanvotor.net.fetch

/*
 * 标题: MeetingViewModel
 */
class MeetingViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Created on first access, so a view model that never runs a query builds no repository; once
     * built, each repository is kept for the view model's lifetime.
     */
    private val repo by lazy { MeetingRepository() }

    private val baseRoomRepo by lazy { BaseRoomRepository() }

    suspend fun getMeetingList(
        pageNum: Int, pageSize: Int, filterEntity: FilterEntity? = null,
    ): Resource<ListResponse<MeetingListBean>> {
        // The repository call is evaluated as an argument before launchAwaitKey runs, unlike the
        // fetch variants below, which pass a block instead.
        return launchAwaitKey(
            baseRoomRepo.getMeetingList(pageNum, pageSize, filterEntity)
        )
    }

    suspend fun getMeetingListMerge(
        pageNum: Int, pageSize: Int, filterEntity: FilterEntity? = null,
        isRefresh: Boolean = false
    ): Resource<ListResponse<BaseRoomAdapterInf>> {
        return launchAwaitKey(
            repo.getMeetingListMerge(pageNum, pageSize, filterEntity, isRefresh)
        )
    }

    suspend fun getResourceList3(
        pageNum: Int, pageSize: Int, resourceTypeId: Int, resourceName: String, time: String,
        isRefresh: Boolean = false, sort: String? = null
    ): Resource<ListResponse<ResourceMngListBean>> {
        return launchAwaitKey(
            repo.getResourceList3(pageNum, pageSize, resourceTypeId, resourceName, time)
        )
    }

    suspend fun getResourceListMerge(
        pageNum: Int, pageSize: Int, resourceTypeId: Int,
        filterEntity: FilterEntity? = null,
        isRefresh: Boolean = false, sort: String? = null
    ): Resource<ListResponse<BaseRoomAdapterInf>> {
        return launchAwaitKey(
            repo.getResourceListMerge(pageNum, pageSize, resourceTypeId, filterEntity, isRefresh, sort)
        )
    }

    suspend fun getSourceTabList(): Resource<ListResponse<SourceTabData>> {
        return launchAwaitKey(
            repo.getSourceTabList()
        )
    }

    suspend fun orgPositionPresidentList(): Resource<List<OrganizationTreeBean>> {
        return launchAwaitKey(
            repo.orgPositionPresidentList()
        )
    }

    suspend fun searchOrgList(name: String): Resource<List<OrganizationTreeBean>> {
        return launchAwaitKey(
            repo.searchOrgList(name)
        )
    }

    suspend fun verifyMeeting(
        lifecycleOwner: LifecycleOwner,
        id: String,
        day: String,
        startTime: String,
        endTime: String
    ): Resource<StatusBean> {
        // fetch receives the request as a lambda along with lifecycleOwner, so the repository call
        // happens inside fetch rather than before it.
        return fetch(lifecycleOwner) {
            repo.verifyMeeting(id, day, startTime, endTime)
        }
    }


    suspend fun bookMeeting(
        lifecycleOwner: LifecycleOwner,
        body: MeetingRoomReserveBody
    ): Resource<MeetingBookBean> {
        return fetch(lifecycleOwner) {
            repo.bookMeeting(body)
        }
    }

    /**
     * Overload that books from individual fields through launchAwaitKey and needs no
     * LifecycleOwner; the other overload takes a prebuilt MeetingRoomReserveBody and goes through
     * fetch.
     */
    suspend fun bookMeeting(
        roomId: String,
        reservationStartTime: String,
        reservationEndTime: String,
        userName: String
    ): Resource<MeetingBookBean> {
        return launchAwaitKey(
            repo.bookMeeting(roomId, reservationStartTime, reservationEndTime, userName)
        )
    }


    suspend fun getDeptPrincipalListAsync(
        lifecycleOwner: LifecycleOwner, orgType: String = "2"
    ): Resource<List<DeptPrincipalBean>> {

        // Callers that omit orgType send "2"; getDeptUserListAllAsync uses the same default.
        return fetch(lifecycleOwner) { repo.getDeptPrincipalList(orgType = orgType) }
    }

    suspend fun getDeptUserListAllAsync(
        lifecycleOwner: LifecycleOwner, orgType: String = "2"
    ): Resource<List<DeptPrincipalBean>> {

        return fetch(lifecycleOwner) { repo.getDeptUserListAll(orgType) }
    }


    suspend fun getJobsListAsync(): Resource<List<OrganizationTreeBean>> {
        return launchAwaitKey(repo.getOrgJobsList())
    }

    suspend fun getMeetingDateAsync(
        lifecycleOwner: LifecycleOwner,
        id: String,
        time: String = ""
    ): Resource<MeetingDate> {
        return fetch(lifecycleOwner) { repo.getMeetingDate(id,time) }
    }


    /**
     * postValue may be called off the main thread. If several ids are posted before the main
     * thread runs, observers of meetingDetail see only the last one.
     */
    fun getMeetingDetail(meetingId: String) {
        meetingIdTrigger.postValue(meetingId)
    }

    /**
     * Must stay declared above meetingDetail, because property initializers run in declaration
     * order and the switchMap below reads this field during construction.
     */
    private val meetingIdTrigger = MutableLiveData<String>()

    /**
     * 页面一一监听会议id
     */
    val meetingDetail: LiveData<Resource<RoomDetailBean>> = meetingIdTrigger.switchMap {
        // Each new id swaps the observed source for a fresh repository LiveData and stops
        // forwarding the previous one. Nothing loads until meetingDetail has an active observer.
        repo.getMeetingDetail(it)
    }


}
