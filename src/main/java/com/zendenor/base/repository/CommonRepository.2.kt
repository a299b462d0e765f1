package com.zendenor.base.repository

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.AttentionStatusBean
import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.base.bean.AuthFollowssBean
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.base.bean.DefaultBean
import com.zendenor.base.bean.DisCoveryTabData
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.EnumValueBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.GroupUserBean
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MergeWorkBean
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.bean.QrCodeValueBean
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.entity.DirectUploadEntity
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.entity.WorkLocationEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder.NetWay
import com.zendenor.net.entity.Resource
import com.lanvotor.net.requestByOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.k1

/**
 * Each method wraps one CommonService call. The first lambda picks the endpoint, and the last one
 * sets options on the request: loading dialog, NetWay, toast, title LiveData. Passing null keeps
 * the defaults of the request helper. Methods built on requestBase return LiveData, and those
 * built on requestBaseByFlow return a Flow.
 */
class CommonRepository {

    fun attention(quiltAttUid: String): Flow<Resource<AttentionStatusBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.attention(quiltAttUid) }, null)
    }

    fun attentionByGroup(quiltAttUid: String, status: Int): Flow<Resource<AttentionStatusBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.attentionByGroup(quiltAttUid, status) }, null)
    }

    /**
     * Click counting uses the LiveData path with default options. The response body is typed Any
     * because callers use only the Resource status.
     */
    fun adClickCount(id: String): LiveData<Resource<Any>> {
        return requestBase(CommonService::class.java, { it.adClickCount(id) }, null)
    }

    /**
     * Uploads always show the loading dialog, since showLoading is fixed to true here and in the
     * path and video variants.
     */
    fun directUploadImg(bitmap: Bitmap): Flow<Resource<DirectUploadEntity>> {
        return requestBaseByFlow(CommonService::class.java, { it.directUploadImg(bitmap) },
            { it.showLoading = true })
    }

    fun directUploadImg(path: String): Flow<Resource<DirectUploadEntity>> {
        return requestBaseByFlow(CommonService::class.java, { it.directUploadImg(path) },
            { it.showLoading = true })
    }

    fun directUploadVideo(path: String): Flow<Resource<DirectUploadEntity>> {
        return requestBaseByFlow(CommonService::class.java, { it.directUploadVideo(path) },
            { it.showLoading = true })
    }

    fun floorClear() : Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.floorClear() }, null)
    }

    /**
     * Paged lists default to ONLY_NET, while pageNum and pageSize go to the service unchanged.
     */
    fun getActivityList(
        pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<ActivityItemBean>>> {
        return requestBaseByFlow(CommonService::class.java, { it.getActivityList(pageNum, pageSize) },
            { it.netWay = netWay }
        )
    }

    fun registerCy(phone: String, password: String, verifyPassword: String? = null): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.registerCy(phone, password, verifyPassword) }, null)
    }

    fun cyIsShowRegister(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.cyIsShowRegister() }, null)
    }

    fun getIsSlectCy(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getIsSlectCy() }, null)
    }

    fun queryUserByPhone(phone: String, showLoading: Boolean = false): Flow<Resource<UserByPhoneEntity>>{
        return requestBaseByFlow(CommonService::class.java, { it.queryUserByPhone(phone) },
            { it.showLoading = showLoading })
    }

    fun getAnnouncementsList(
        pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<AnnouncementBean>>> {
        return requestBaseByFlow(CommonService::class.java, { it.getAnnouncementsList(pageNum, pageSize) },
            { it.netWay = netWay }
        )
    }

    fun getAliveLog(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getAliveLog() }, null)
    }

    /**
     * Unlike the paged lists, both user loaders default to CACHE_BEFORE_NET. Pass ONLY_NET where a
     * stale profile is not acceptable.
     */
    fun loadUser1(userId: Int, showLoading: Boolean = false,  netWay: NetWay = NetWay.CACHE_BEFORE_NET): Flow<Resource<UserInfo>> {
        return requestBaseByFlow(CommonService::class.java, { it.loadUser1(userId) },
            { it.netWay = netWay; it.showLoading = showLoading })
    }

    fun loadUser2(userId: Int, showLoading: Boolean = false, netWay: NetWay = NetWay.CACHE_BEFORE_NET): Flow<Resource<UserInfo>> {
        return requestBaseByFlow(CommonService::class.java, { it.loadUser2(userId) },
            { it.netWay = netWay; it.showLoading = showLoading })
    }

    fun loadWorkLocation(phone: String, showLoad: Boolean = false): Flow<Resource<List<WorkLocationEntity>>> {
        return requestBaseByFlow(CommonService::class.java, { it.loadWorkLocation(phone) },
            { it.showLoading = showLoad })
    }

    /**
     * sendMsg, sendMsgByFlow and sendMsgV2 take the same phone and type but call separate service
     * methods. Only sendMsgByFlow returns a Flow.
     */
    fun sendMsg(phone: String, type: Int): LiveData<Resource<FlagBean>> {
        return requestBase(CommonService::class.java, { it.sendMsg(phone, type) }, null)
    }

    fun sendMsgByFlow(phone: String, type: Int): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.sendMsgByFlow(phone, type) }, null)
    }

    fun sendMsgV2(phone: String, type: Int): LiveData<Resource<FlagBean>> {
        return requestBase(CommonService::class.java, { it.sendMsgV2(phone, type) }, null)
    }

    fun listOrg(orgName: String?, showLoading: Boolean = false): Flow<Resource<List<OrgEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.listOrg(orgName) },
            { it.showLoading = showLoading })
    }

    /**
     * The enum map is always read with CACHE_BEFORE_NET, and callers cannot override it.
     */
    fun getNewEnumList(): Flow<Resource<Map<String, EnumValueBean>>>{
        return requestBaseByFlow(CommonService::class.java, CommonService::getNewEnumList,
            { it.netWay = NetWay.CACHE_BEFORE_NET })
    }


    fun listPost(orgId: String?, showLoading: Boolean = false): Flow<Resource<List<PostEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.listPost(orgId) },
            { it.showLoading = showLoading })
    }

    /**
     * A null parentId is passed to the service as is. nodeType is required.
     */
    fun loadResourceNode(parentId: Long?, nodeType: Int, showLoading: Boolean = false): Flow<Resource<List<ResourceNodeEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.loadResourceNode(parentId, nodeType) },
            { it.showLoading = showLoading }
        )
    }

    /**
     * Whatever Number type arrives under "count" is narrowed with toInt(), so a fractional 3.0
     * yields 3 and a Long outside Int range wraps. A non-numeric value throws ClassCastException
     * instead of falling back to 0. The call suspends until the request bound to owner returns.
     */
    suspend fun noticeCount(owner: LifecycleOwner, messageType: String): Int {
        val resource: Resource<Map<String, Any>> =
            requestByOwner(owner) { it.addParam("messageType", messageType) }
        // 取返回数据中的 count，缺省为 0
        return ((resource.data?.get("count")
            ?: 0) as Number).toInt()
    }

    fun loadDeviceList(): Flow<Resource<List<DeviceEntity>>> {
        return requestBaseByFlow(CommonService::class.java, { it.loadDeviceList() }, null)
    }

    fun mergeFlowSn(
        flowSn: String,
        assistantFlowSnList: List<String>): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.mergeFlowSn(flowSn,assistantFlowSnList) }, null)
    }

    fun mergeFlowSnMore(
        flowSn: String,
        assistantFlowSnList: List<String>): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.mergeFlowSnMore(flowSn,assistantFlowSnList) }, null)
    }

    /**
     * NetWay has no default here, so every caller must choose the cache policy for ticket types.
     */
    fun loadTicketTypes(netWay: NetWay): Flow<Resource<List<WorkOrderTypeBean>>>{
        return requestBaseByFlow(CommonService::class.java, CommonService::loadTicketTypes,
            { it.netWay = netWay }
        )
    }


    /**
     * If titleLiveData is given, it is handed to the request options together with netWay. Null
     * leaves the option empty.
     */
    fun getAttentionUser(
        userId: String,
        titleLiveData: MutableLiveData<String>? = null,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<AttentionUserBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.getAttentionUser(userId) },
            { it.netWay = netWay; it.titleLiveData = titleLiveData }
        )
    }

    /**
     * This is the same as getAttentionUser but keeps the default NetWay.
     */
    fun getGroupUser(
        groupId: String,
        titleLiveData: MutableLiveData<String>? = null
    ): Flow<Resource<GroupUserBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.getGroupUser(groupId) },
            { it.titleLiveData = titleLiveData }
        )
    }

    /**
     * userId may be null. page and size go to the service as given.
     */
    fun getAttentionList(
        userId: String?,
        fanType: String,
        page: Int,
        size: Int,
    ): Flow<Resource<ListResponse<AttentionUserBean>>> {
        return requestBaseByFlow(CommonService::class.java,
            { it.getAttentionList(userId, fanType,page,size) }, null
        )
    }

    fun loadOfficeationList(buildingId: String, floorId: String, doorplateId: String): Flow<Resource<List<OffSetOfficeEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.loadOfficeationList(buildingId,floorId,doorplateId) }, null)
    }

    fun loadOrgList(orgId: String? = null): Flow<Resource<List<OrgEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.loadOrgList(orgId) }, null)
    }

    fun loadPresidentList(): Flow<Resource<List<PresidentEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { it.loadPresidentList() }, null)
    }

    fun getCodeBuilding(): Flow<Resource<List<CodeBuildBean>>>{
        return requestBaseByFlow(CommonService::class.java, { it.getCodeBuilding() }, null)
    }

    fun getCodeFloor(buildingId: Int): Flow<Resource<DefaultBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getCodeFloor(buildingId) }, null)
    }

    /**
     * buildingNo is the only optional field. buildId, floorId and actualFloor are always sent.
     */
    fun defaultFloorSave(buildId: String,
        buildingNo: String?=null,
        floorId:String,
        actualFloor:String): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java,
            { it.defaultFloorSave(buildId,buildingNo,floorId,actualFloor) }, null)
    }

    fun getFloowsList(paramBuildId: Int): Flow<Resource<List<AuthFollowssBean>>>{
        return requestBaseByFlow(CommonService::class.java, { it.getFloowsList(paramBuildId) }, null)
    }

    /**
     * The three enum list variants differ only in the service method they call. The isShowLoading
     * flag must be passed each time.
     */
    fun getEnumList(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { it.getEnumList() }, { it.showLoading = isShowLoading })
    }

    fun getEnumList2(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { it.getEnumList2() }, { it.showLoading = isShowLoading })
    }

    fun getEnumList23(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { it.getEnumList23() }, { it.showLoading = isShowLoading })
    }

    fun getAuthBuildsList(): Flow<Resource<List<AuthBuildsBean>>>{
        return requestBaseByFlow(CommonService::class.java, { it.getAuthBuildsList() }, null)
    }

    /**
     * The Flow variant shows a toast by default and reads with CACHE_BEFORE_NET. The LiveData
     * getAdList below always turns the toast off and keeps the default NetWay.
     */
    fun getAdListFlow(
        code: String,
        netWay: NetWay = NetWay.CACHE_BEFORE_NET,
        toast: Boolean = true
    ): Flow<Resource<List<AdBean>>>{
        return requestBaseByFlow(CommonService::class.java, { it.getAdList(code) },
            { it.netWay = netWay; it.toast = toast })
    }

    /**
     * Toast is always false here, so a failed ad load shows nothing to the user.
     */
    fun getAdList(code: String):LiveData<Resource<List<AdBean>>> {
        return requestBase(CommonService::class.java, { it.getAdList(code) }, { it.toast = false })
    }

    fun listActivity2(pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET,
        ): Flow<Resource<ListResponse<ActivityListEntity2>>>{
        return requestBaseByFlow(CommonService::class.java, { it.listActivity2(pageNum, pageSize) },
            { it.netWay = netWay }).k1 { resource ->
            resource
        }
    }

    /**
     * Both source tab requests are fixed to CACHE_BEFORE_NET, the paged one included.
     */
    fun getSourceTabLists(): Flow<Resource<List<DisCoveryTabData>>> {
        return requestBaseByFlow(CommonService::class.java, { it.getSourceTabLists() },
            { it.netWay = NetWay.CACHE_BEFORE_NET }
        )
    }

    fun getSourceTabList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<SourceTabDatas>>> {
        return requestBaseByFlow(CommonService::class.java, { it.getSourceTabList(pageNum, pageSize) },
            { it.netWay = NetWay.CACHE_BEFORE_NET }
        )
    }

    fun getUserCompanyList(showLoading: Boolean = false): Flow<Resource<List<UserCompanyBean>>> {
        return requestBaseByFlow(CommonService::class.java, CommonService::getUserCompanyList,
            { it.showLoading = showLoading })
    }

    fun getUserCompanyList2(showLoading: Boolean = false): Flow<Resource<List<UserCompanyBean>>> {
        return requestBaseByFlow(CommonService::class.java, CommonService::getUserCompanyList2,
            { it.showLoading = showLoading })
    }

    /**
     * H5 URLs are always read with CACHE_BEFORE_NET.
     */
    fun h5Urls(): Flow<Resource<List<H5UrlEntity>>> {
        return requestBaseByFlow(CommonService::class.java, CommonService::h5Urls,
            { it.netWay = NetWay.CACHE_BEFORE_NET })
    }

    fun isOrganization(): Flow<Resource<Any>> {
        return requestBaseByFlow(CommonService::class.java, { it.isOrganization() }, null)
    }

    /**
     * typeId and useAppConsult are optional filters and go to the service as null when omitted.
     */
    fun getInformationList(
        pageNum: Int, pageSize: Int, typeId: String? = null, useAppConsult: String?=null,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<InformationBean>>>{
        return requestBaseByFlow(CommonService::class.java,
            { it.getInformationList(pageNum, pageSize, typeId, useAppConsult) }, { it.netWay = netWay })
    }

    fun getUserCanclePhone(phoneCaptcha: String):Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getUserCanclePhone(phoneCaptcha) }, null)
    }

    fun getUserUpdatePhone(phoneCaptcha: String, newPhone: String): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getUserUpdatePhone(phoneCaptcha, newPhone) }, null)
    }

    fun getRefreshTokenCompany() : Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getRefreshTokenCompany() }, null)
    }

    fun queryUserByPhone2(phone: String, showLoading: Boolean = false): Flow<Resource<UserByPhoneEntity>>{
        return requestBaseByFlow(CommonService::class.java, { it.queryUserByPhone2(phone) } ,
            { it.showLoading = showLoading }
        )
    }

    /**
     * 积分
     */
    fun getMyScore(netWay: NetWay):Flow<Resource<MyScoreBean>>{
        return requestBaseByFlow(CommonService::class.java, { it.getMyScore() },
            { it.netWay = netWay }
        )
    }

    /**
     * site is optional, but it sits before pageNum and pageSize, so callers that skip it must name
     * the arguments after it.
     */
    fun getWorkMergeList(ticketTypeId: String,
        ticketSn: String,
        site: String? = null,
        pageNum: Int,
        pageSize: Int
        ):Flow<Resource<ListResponse<MergeWorkBean>>> {
        return requestBaseByFlow(CommonService::class.java,
            { it.getWorkMergeList(ticketTypeId, ticketSn,site,pageNum,pageSize) }, null)
    }

    /**
     * businessId defaults to null. finishTaskType and businessType are always required.
     */
    fun triggerIntegralTask(finishTaskType: Int,
        businessType: Int,
        businessId: String? = null): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(CommonService::class.java,
            { it.triggerIntegralTask(finishTaskType,businessType,businessId) }, null)
    }

    /**
     * 获取二维码
     */
    fun getQrcodeNew(buildingId: Int, floorId: Int): Flow<Resource<QrCodeValueBean>> {
        return requestBaseByFlow(CommonService::class.java, { it.getQrcodeNew(buildingId, floorId) }, null)
    }

    fun getOrderWxPayInfo(orderNo: String):Flow<Resource<PayParameters>> {
        return requestBaseByFlow(CommonService::class.java, { it.getOrderWxPayInfo(orderNo) }, null)
    }

    /**
     * Returns at most the last 16 characters of token. A token shorter than that, say 10
     * characters, comes back whole, and an empty token gives an empty string.
     */
    fun getLast8Chars(token: String) : String {
        return token.takeLast(16)
    }

    fun getTypeMessageList(
        messageType: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<List<MessageTypeBean>>> {
        return requestBaseByFlow(CommonService::class.java, { it.getTypeMessageList(messageType) },
            { it.netWay = netWay })
    }


}
