/*
 * Wraps CommonService endpoints for shared screens. Each method hands one service call either to
 * requestBaseByFlow, which yields a Flow of Resource, or to requestBase, which yields LiveData of
 * Resource. Each also passes an optional config block that picks netWay, whether a loading dialog
 * shows and whether errors toast. Request bodies are key/value pairs built by BodyBuilder, and
 * uploads go out as multipart parts made by the two private extensions at the end. The class keeps
 * no fields. The NetWay overload of loadUser1 writes the current company into stored data as it
 * passes the user on, and noticeCount is the one suspending call, reading a single Resource out of
 * LiveData.
 */
package com.zendenor.base.repository

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvotor.net.RequestBuilder
import com.lanvotor.net.RequestBuilder.NetWay
import com.lanvotor.net.ResourceFetcher
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.AttentionStatusBean
import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.base.bean.AuthFollowssBean
import com.zendenor.base.bean.BaseData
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
import com.zendenor.net.entity.Resource
import com.zendenor.utils.data.saveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Holds no fields, so every call builds a new request and separate calls never share results
 * through the repository itself.
 */
open class CommonRepository {

    /**
     * Reified form of requestBaseByFlow: the type arguments name the service and the result type,
     * and with no config block the request runs with whatever options requestBaseByFlow applies by
     * default.
     */
    fun getEnumList() =
        requestBaseByFlow<CommonService, Map<String, List<EnumBean>>>({
            getEnumList()
        })

    /**
     * The loading dialog is always off for this overload; flag only decides the toast, and way the
     * fetch strategy.
     */
    fun loadUser1(way: RequestBuilder.NetWay, flag: Boolean) =
        requestBaseByFlow<CommonService, UserInfo>({
            loadUser33()
        }) {
            netWay(way)
            showLoading(false)
            showToast(flag)
            // Remember the user's current company before handing the user on
            transform {
                // When userAuthCompanyInfo is null, the safe call gives null and toString() turns
                // it into the text "null", so the stored id is "null" while the name on the next
                // line falls back to an empty string.
                saveData("user_cur_company_id", userAuthCompanyInfo?.companyId.toString())
                saveData("user_cur_company_name", userAuthCompanyInfo?.companyName ?: "")
                // The transform block's value is what callers receive, so returning the receiver
                // passes the UserInfo through unchanged after the two writes.
                this
            }
        }

    /**
     * 首页轮播图：广告列表，不弹出错误提示
     */
    fun getHomeBanner(code: String, netWay: NetWay): Flow<Resource<List<AdBean>>> =
        getAdListFlow(code, netWay, false)

    /**
     * 首页公告
     */
    fun getHomeNotice(pageNum: Int, pageSize: Int, netWay: NetWay): Flow<Resource<ListResponse<AnnouncementBean>>> =
        getAnnouncementsList(pageNum, pageSize, netWay)

    /**
     * 首页待办，[type]为null时不区分类型
     */
    fun getTodoPage(
        pageNum: Int,
        pageSize: Int,
        type: String? = null,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<Any>>> {
        // Both the loading dialog and the error toast are switched off here, and type is forwarded
        // to the service as is, including null.
        return requestBaseByFlow(CommonService::class.java, { getTodoPage(pageNum, pageSize, type) },
            { this.netWay = netWay; showLoading = false; toast = false })
    }

    /**
     * 消息类型列表
     */
    fun getMessageTypeList(messageType: Int): Flow<Resource<List<MessageTypeBean>>> =
        getTypeMessageList(messageType)

    /**
     * 下单后确认订单：取订单的支付参数
     */
    fun payConfirm(orderNo: String, orderTradeNo: String?): Flow<Resource<PayParameters>> =
        getOrderWxPayInfo(orderNo)


    fun attention(quiltAttUid: String): Flow<Resource<AttentionStatusBean>> {
        // With a null config the request keeps requestBaseByFlow's default options, and the body
        // carries the single quiltAttUid pair.
        return requestBaseByFlow(CommonService::class.java, { attention(BodyBuilder.build("quiltAttUid" to quiltAttUid)) }, null)
    }

    fun attentionByGroup(quiltAttUid: String, status: Int): Flow<Resource<AttentionStatusBean>> {
        // Sends status beside the id in one body, so one call both names the target and sets the
        // state.
        return requestBaseByFlow(CommonService::class.java, { attentionByGroup(BodyBuilder.build("quiltAttUid" to quiltAttUid, "status" to status)) }, null)
    }

    fun adClickCount(id: String): LiveData<Resource<Any>> {
        // Returns LiveData instead of a Flow, so callers observe it with a lifecycle owner rather
        // than collecting it in a coroutine.
        return requestBase(CommonService::class.java, { adClickCount(BodyBuilder.build("id" to id)) }, null)
    }

    /**
     * The bitmap upload shows the loading dialog. The path and video variants show none: they run
     * inside a screen's submit, which shows its own dialog under the same tag.
     */
    fun directUploadImg(bitmap: Bitmap): Flow<Resource<DirectUploadEntity>> {
        // toImagePart compresses the whole bitmap into memory before the request is built, so the
        // JPEG bytes sit on the heap for the length of the upload.
        return requestBaseByFlow(CommonService::class.java, { directUploadImg(bitmap.toImagePart()) },
            { showLoading = true })
    }

    fun directUploadImg(path: String): Flow<Resource<DirectUploadEntity>> {
        // The path is not checked here: asRequestBody opens the file only when OkHttp writes the
        // body, so a missing or unreadable file fails during the upload rather than at this call.
        return requestBaseByFlow(CommonService::class.java, { directUploadImg(File(path).toFilePart("image/*")) }, null)
    }

    fun directUploadVideo(path: String): Flow<Resource<DirectUploadEntity>> {
        return requestBaseByFlow(CommonService::class.java, { directUploadVideo(File(path).toFilePart("video/*")) }, null)
    }

    fun floorClear() : Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { floorClear() }, null)
    }

    fun getActivityList(
        pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<ActivityItemBean>>> {
        // Only netWay is set, so loading and toast keep their default behaviour.
        return requestBaseByFlow(CommonService::class.java, { getActivityList(pageNum, pageSize) },
            { this.netWay = netWay }
        )
    }

    fun registerCy(phone: String, password: String, verifyPassword: String? = null): Flow<Resource<FlagBean>>{
        // A null verifyPassword makes the password serve as its own confirmation, so
        // registerCy(phone, "abc") passes "abc" twice to CyRegisterFetcher.
        return requestBaseByFlow(CommonService::class.java, CyRegisterFetcher(phone, password, verifyPassword ?: password), null)
    }

    fun cyIsShowRegister(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { cyIsShowRegister() }, null)
    }

    fun getIsSlectCy(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { getIsSlectCy() }, null)
    }

    fun queryUserByPhone(phone: String, showLoading: Boolean = false): Flow<Resource<UserByPhoneEntity>>{
        // The loading dialog is off unless the caller asks for it, and the toast keeps its
        // default.
        return requestBaseByFlow(CommonService::class.java, { queryUserByPhone(phone) },
            { this.showLoading = showLoading })
    }

    fun getAnnouncementsList(
        pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<AnnouncementBean>>> {
        // Paged announcements, also reached through getHomeNotice, which leaves netWay to its
        // caller.
        return requestBaseByFlow(CommonService::class.java, { getAnnouncementsList(pageNum, pageSize) },
            { this.netWay = netWay }
        )
    }

    fun getAliveLog(): Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { getAliveLog() }, null)
    }

    /**
     * This overload looks the user up by id and by default reads cache before network with no
     * loading dialog. Unlike the NetWay overload above, it stores nothing.
     */
    fun loadUser1(userId: Int, showLoading: Boolean = false,  netWay: NetWay = NetWay.CACHE_BEFORE_NET): Flow<Resource<UserInfo>> {
        return requestBaseByFlow(CommonService::class.java, { loadUser(userId) },
            { this.netWay = netWay; this.showLoading = showLoading })
    }

    /**
     * Mirrors loadUser1(userId) with the same defaults, but calls the service's loadUser2.
     */
    fun loadUser2(userId: Int, showLoading: Boolean = false, netWay: NetWay = NetWay.CACHE_BEFORE_NET): Flow<Resource<UserInfo>> {
        return requestBaseByFlow(CommonService::class.java, { loadUser2(userId) },
            { this.netWay = netWay; this.showLoading = showLoading })
    }

    fun loadWorkLocation(phone: String, showLoad: Boolean = false): Flow<Resource<List<WorkLocationEntity>>> {
        return requestBaseByFlow(CommonService::class.java, { loadWorkLocation(phone) },
            { showLoading = showLoad })
    }

    /**
     * Same request and body as sendMsgByFlow; only the wrapper differs, LiveData here against Flow
     * there.
     */
    fun sendMsg(phone: String, type: Int): LiveData<Resource<FlagBean>> {
        return requestBase(CommonService::class.java, { sendMsg(BodyBuilder.build("phone" to phone, "type" to type)) }, null)
    }

    fun sendMsgByFlow(phone: String, type: Int): Flow<Resource<FlagBean>> {
        return requestBaseByFlow(CommonService::class.java, { sendMsg(BodyBuilder.build("phone" to phone, "type" to type)) }, null)
    }

    /**
     * Same phone and type body as sendMsg, sent to sendMsgV2 and returned as LiveData.
     */
    fun sendMsgV2(phone: String, type: Int): LiveData<Resource<FlagBean>> {
        return requestBase(CommonService::class.java, { sendMsgV2(BodyBuilder.build("phone" to phone, "type" to type)) }, null)
    }

    /**
     * orgName may be null and is forwarded unchanged, and loading is opt-in.
     */
    fun listOrg(orgName: String?, showLoading: Boolean = false): Flow<Resource<List<OrgEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { listOrg(orgName) },
            { this.showLoading = showLoading })
    }

    fun getNewEnumList(): Flow<Resource<Map<String, EnumValueBean>>>{
        // The function reference stands in for a lambda calling the same service method. The
        // result maps each key to one EnumValueBean rather than to a list.
        return requestBaseByFlow(CommonService::class.java, CommonService::getNewEnumList,
            { netWay = NetWay.CACHE_BEFORE_NET })
    }


    fun listPost(orgId: String?, showLoading: Boolean = false): Flow<Resource<List<PostEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { listPost(orgId) },
            { this.showLoading = showLoading })
    }

    /**
     * parentId is nullable and reaches the service as null when absent, and nodeType is always
     * sent.
     */
    fun loadResourceNode(parentId: Long?, nodeType: Int, showLoading: Boolean = false): Flow<Resource<List<ResourceNodeEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { loadResourceNode(parentId, nodeType) },
            { this.showLoading = showLoading }
        )
    }

    suspend fun noticeCount(owner: LifecycleOwner, messageType: String): Int {
        // The request is built as LiveData even though this function suspends, and is then read
        // once through ResourceFetcher.fetch bound to owner.
        val liveData = requestBase(CommonService::class.java, { noticeCount(messageType) }, null)
        // The explicit type fixes fetch's result as a map. The return below casts the count
        // through Number, so any boxed numeric value is accepted and a fractional one such as 2.7
        // is truncated by toInt to 2.
        val resource: Resource<Map<String, Int>> = ResourceFetcher.fetch(owner) { liveData }
        // 取返回数据中的 count，缺省为 0
        return ((resource.data?.get("count")
            ?: 0) as Number).toInt()
    }

    fun loadDeviceList(): Flow<Resource<List<DeviceEntity>>> {
        return requestBaseByFlow(CommonService::class.java, { loadDeviceList() }, null)
    }

    fun mergeFlowSn(
        flowSn: String,
        assistantFlowSnList: List<String>): Flow<Resource<FlagBean>>{
        // The body puts the main flowSn beside assistantFlowSnList, with the list kept as one
        // value under its key.
        return requestBaseByFlow(CommonService::class.java, { mergeFlowSn(BodyBuilder.build("flowSn" to flowSn, "assistantFlowSnList" to assistantFlowSnList)) }, null)
    }

    fun mergeFlowSnMore(
        flowSn: String,
        assistantFlowSnList: List<String>): Flow<Resource<FlagBean>>{
        // Builds the same two-field body as mergeFlowSn but sends it to mergeFlowSnMore.
        return requestBaseByFlow(CommonService::class.java, { mergeFlowSnMore(BodyBuilder.build("flowSn" to flowSn, "assistantFlowSnList" to assistantFlowSnList)) }, null)
    }

    fun loadTicketTypes(netWay: NetWay): Flow<Resource<List<WorkOrderTypeBean>>>{
        // The function reference calls loadTicketTypes on the service, and the caller must pick
        // netWay since there is no default.
        return requestBaseByFlow(CommonService::class.java, CommonService::loadTicketTypes,
            { this.netWay = netWay }
        )
    }


    fun getAttentionUser(
        userId: String,
        titleLiveData: MutableLiveData<String>? = null,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<AttentionUserBean>> {
        // netWay and the optional titleLiveData are both handed to attentionUserRequest inside the
        // config block rather than set field by field.
        return requestBaseByFlow(CommonService::class.java, { getAttentionUser(userId) },
            { attentionUserRequest(netWay, titleLiveData) }
        )
    }

    fun getGroupUser(
        groupId: String,
        titleLiveData: MutableLiveData<String>? = null
    ): Flow<Resource<GroupUserBean>> {
        // mapResult posts the group's name to titleLiveData, skips that when none was given, and
        // returns the bean unchanged. postValue allows this to run off the main thread.
        return requestBaseByFlow(CommonService::class.java, { getGroupUser(groupId) },
            { mapResult { bean, _ -> titleLiveData?.postValue(bean.groupName); bean } }
        )
    }

    fun getAttentionList(
        userId: String?,
        fanType: String,
        page: Int,
        size: Int,
    ): Flow<Resource<ListResponse<AttentionUserBean>>> {
        // userId may be null and is passed first, followed by fanType and the paging values in
        // that order.
        return requestBaseByFlow(CommonService::class.java,
            { getAttentionList(userId, fanType,page,size) }, null
        )
    }

    fun loadOfficeationList(buildingId: String, floorId: String, doorplateId: String): Flow<Resource<List<OffSetOfficeEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { loadOfficeationList(buildingId,floorId,doorplateId) }, null)
    }

    fun loadOrgList(orgId: String? = null): Flow<Resource<List<OrgEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { loadOrgList(orgId) }, null)
    }

    fun loadPresidentList(): Flow<Resource<List<PresidentEntity>>>{
        return requestBaseByFlow(CommonService::class.java, { loadPresidentList() }, null)
    }

    fun getCodeBuilding(): Flow<Resource<List<CodeBuildBean>>>{
        return requestBaseByFlow(CommonService::class.java, { getCodeBuilding() }, null)
    }

    fun getCodeFloor(buildingId: Int): Flow<Resource<DefaultBean>>{
        return requestBaseByFlow(CommonService::class.java, { getCodeFloor(buildingId) }, null)
    }

    fun defaultFloorSave(buildId: String,
        buildingNo: String?=null,
        floorId:String,
        actualFloor:String): Flow<Resource<FlagBean>>{
        // buildingNo defaults to null and still goes into the body as a pair; how a null value is
        // written is left to BodyBuilder.
        return requestBaseByFlow(CommonService::class.java,
            {
                defaultFloorSave(
                    BodyBuilder.build(
                        "buildId" to buildId, "buildingNo" to buildingNo,
                        "floorId" to floorId, "actualFloor" to actualFloor
                    )
                )
            }, null)
    }

    fun getFloowsList(paramBuildId: Int): Flow<Resource<List<AuthFollowssBean>>>{
        return requestBaseByFlow(CommonService::class.java, { getFloowsList(paramBuildId) }, null)
    }

    /**
     * LiveData enum fetch where the caller alone decides whether the loading dialog shows; other
     * options keep their defaults.
     */
    fun getEnumList(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { getEnumList() }, { showLoading = isShowLoading })
    }

    fun getEnumList2(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { getEnumList2() }, { showLoading = isShowLoading })
    }

    fun getEnumList23(isShowLoading: Boolean): LiveData<Resource<Map<String, List<EnumBean>>>> {
        return requestBase(CommonService::class.java, { getEnumList2() }, { showLoading = isShowLoading })
    }

    fun getAuthBuildsList(): Flow<Resource<List<AuthBuildsBean>>>{
        return requestBaseByFlow(CommonService::class.java, { getAuthBuildsList() }, null)
    }

    fun getAdListFlow(
        code: String,
        netWay: NetWay = NetWay.CACHE_BEFORE_NET,
        toast: Boolean = true
    ): Flow<Resource<List<AdBean>>>{
        // By default this reads cache before network and toasts errors; getHomeBanner calls it
        // with the toast turned off.
        return requestBaseByFlow(CommonService::class.java, { getAdList(code) },
            { this.netWay = netWay; this.toast = toast })
    }

    fun getAdList(code: String):LiveData<Resource<List<AdBean>>> {
        // LiveData variant of the ad list with the toast off and netWay left at its default.
        return requestBase(CommonService::class.java, { getAdList(code) }, { toast = false })
    }

    fun listActivity2(pageNum: Int,
        pageSize: Int,
        netWay: NetWay = NetWay.ONLY_NET,
        ): Flow<Resource<ListResponse<ActivityListEntity2>>>{
        // onEach runs one ActivityListDetailInitializer, created per call, on every Resource this
        // Flow emits before the collector sees it.
        return requestBaseByFlow(CommonService::class.java, { listActivity2(pageNum, pageSize) },
            { this.netWay = netWay }).onEach(ActivityListDetailInitializer())
    }

    fun getSourceTabLists(): Flow<Resource<List<DisCoveryTabData>>> {
        // Tab list with no paging, read cache before network and with no caller options.
        return requestBaseByFlow(CommonService::class.java, { getSourceTabLists() },
            { netWay = NetWay.CACHE_BEFORE_NET }
        )
    }

    fun getSourceTabList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<SourceTabDatas>>> {
        // Paged tab data, also fixed to cache before network, so the caller cannot choose the
        // strategy.
        return requestBaseByFlow(CommonService::class.java, { getSourceTabList(pageNum, pageSize) },
            { netWay = NetWay.CACHE_BEFORE_NET }
        )
    }

    fun getUserCompanyList(showLoading: Boolean = false): Flow<Resource<List<UserCompanyBean>>> {
        // The function reference replaces a lambda; loading is opt-in through the argument.
        return requestBaseByFlow(CommonService::class.java, CommonService::getUserCompanyList,
            { this.showLoading = showLoading })
    }

    fun getUserCompanyList2(showLoading: Boolean = false): Flow<Resource<List<UserCompanyBean>>> {
        // Same options as getUserCompanyList but calls the service's getUserCompanyList2.
        return requestBaseByFlow(CommonService::class.java, CommonService::getUserCompanyList2,
            { this.showLoading = showLoading })
    }

    fun h5Urls(): Flow<Resource<List<H5UrlEntity>>> {
        // H5 links are read cache before network with no paging or arguments.
        return requestBaseByFlow(CommonService::class.java, CommonService::h5Urls,
            { netWay = NetWay.CACHE_BEFORE_NET })
    }

    fun isOrganization(): Flow<Resource<Any>> {
        return requestBaseByFlow(CommonService::class.java, { isOrganization() }, null)
    }

    fun getInformationList(
        pageNum: Int, pageSize: Int, typeId: String? = null, useAppConsult: String?=null,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<ListResponse<InformationBean>>>{
        // typeId and useAppConsult are optional filters and reach the service as null when
        // omitted, and netWay defaults to network only.
        return requestBaseByFlow(CommonService::class.java,
            { getInformationList(pageNum, pageSize, typeId, useAppConsult) }, { this.netWay = netWay })
    }

    fun getUserCanclePhone(phoneCaptcha: String):Flow<Resource<FlagBean>>{
        // The body carries only the phoneCaptcha entered by the user.
        return requestBaseByFlow(CommonService::class.java, { getUserCanclePhone(BodyBuilder.build("phoneCaptcha" to phoneCaptcha)) }, null)
    }

    fun getUserUpdatePhone(phoneCaptcha: String, newPhone: String): Flow<Resource<FlagBean>>{
        // The captcha and the new number travel together in one body.
        return requestBaseByFlow(CommonService::class.java, { getUserUpdatePhone(BodyBuilder.build("phoneCaptcha" to phoneCaptcha, "newPhone" to newPhone)) }, null)
    }

    fun getRefreshTokenCompany() : Flow<Resource<FlagBean>>{
        return requestBaseByFlow(CommonService::class.java, { getRefreshTokenCompany() }, null)
    }

    fun queryUserByPhone2(phone: String, showLoading: Boolean = false): Flow<Resource<UserByPhoneEntity>>{
        return requestBaseByFlow(CommonService::class.java, { queryUserByPhone2(phone) } ,
            { this.showLoading = showLoading }
        )
    }

    /**
     * 积分
     */
    fun getMyScore(netWay: NetWay):Flow<Resource<MyScoreBean>>{
        // The caller must choose netWay; loading and toast keep their defaults.
        return requestBaseByFlow(CommonService::class.java, { getMyScore() },
            { this.netWay = netWay }
        )
    }

    fun getWorkMergeList(ticketTypeId: String,
        ticketSn: String,
        site: String? = null,
        pageNum: Int,
        pageSize: Int
        ):Flow<Resource<ListResponse<MergeWorkBean>>> {
        // site sits between ticketSn and the paging values in the service call and is null unless
        // given.
        return requestBaseByFlow(CommonService::class.java,
            { getWorkMergeList(ticketTypeId, ticketSn,site,pageNum,pageSize) }, null)
    }

    fun triggerIntegralTask(finishTaskType: Int,
        businessType: Int,
        businessId: String? = null): Flow<Resource<FlagBean>> {
        // businessId defaults to null and is still put into the body with the two required integer
        // fields.
        return requestBaseByFlow(CommonService::class.java,
            {
                triggerIntegralTask(
                    BodyBuilder.build(
                        "finishTaskType" to finishTaskType,
                        "businessType" to businessType,
                        "businessId" to businessId
                    )
                )
            }, null)
    }

    /**
     * 获取二维码
     */
    fun getQrcodeNew(buildingId: Int, floorId: Int): Flow<Resource<QrCodeValueBean>> {
        // Both ids are sent as integers with default request options.
        return requestBaseByFlow(CommonService::class.java, { getQrcodeNew(buildingId, floorId) }, null)
    }

    fun getOrderWxPayInfo(orderNo: String):Flow<Resource<PayParameters>> {
        // orderWxPayInfoLambda is called on the service receiver with orderNo as its only
        // argument, and payConfirm reaches this path too.
        return requestBaseByFlow(CommonService::class.java, { orderWxPayInfoLambda(orderNo) }, null)
    }

    fun getLast16Chars(token: String) : String {
        // takeLast returns the whole string when it has 16 characters or fewer, so a 20-character
        // token loses its first 4 characters.
        return token.takeLast(16)
    }

    fun getTypeMessageList(
        messageType: Int,
        netWay: NetWay = NetWay.ONLY_NET
    ): Flow<Resource<List<MessageTypeBean>>> {
        // messageTypeCall is the service method used, and netWay defaults to network only, which
        // getMessageTypeList relies on by passing none.
        return requestBaseByFlow(CommonService::class.java, { messageTypeCall(messageType) },
            { this.netWay = netWay })
    }
}

/**
 * Compresses the bitmap to JPEG at quality 90 in memory and wraps the bytes as one form part named
 * file, with filename image.jpg.
 */
private fun Bitmap.toImagePart(): List<MultipartBody.Part> {
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 90, out)
    val body = out.toByteArray().toRequestBody("image/jpeg".toMediaType())
    // Returned as a one-element list, the shape that directUploadImg passes straight to the
    // service.
    return listOf(MultipartBody.Part.createFormData("file", "image.jpg", body))
}

/**
 * Uses the same field name, file, as the bitmap path but keeps the file's own name. type must
 * parse as a media type, or toMediaType throws IllegalArgumentException before any request is
 * made.
 */
private fun File.toFilePart(type: String): List<MultipartBody.Part> =
    listOf(MultipartBody.Part.createFormData("file", name, asRequestBody(type.toMediaType())))
