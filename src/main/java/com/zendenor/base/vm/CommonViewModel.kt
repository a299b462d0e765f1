/*
 * Gathers shared lookups and account calls behind one view model, which forwards each request to
 * one lazily created CommonRepository. Enum data is cached in _allEnum. The getAllEnum and
 * getEnumKey families reuse a cached result only when it succeeded; otherwise they fetch and store
 * whatever comes back, so a failure is retried on the next call. Ad lists and work locations are
 * driven by requests: posting a code, or a phone and showLoad pair, makes a switchMap chain swap
 * in a new repository source. Most other members wrap a single repository call in launch or
 * launchAwaitKey from BaseViewModel.
 */
package com.zendenor.base.vm

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.lanvotor.net.RequestBuilder
import com.lanvotor.net.ResourceFetcher
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.WorkLocationEntity
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CommonViewModel (app: Application):BaseViewModel(app) {

    /**
     * Declared as MutableLiveData and also passed into repo.getAttentionUser, so both outside
     * callers and that repository call can write to it.
     */
    val titleLiveData = MutableLiveData<String>() //标题消息公告

    /**
     * Created on first access, and then shared by every method, so repository state lives as long
     * as this view model.
     */
    private val repo by lazy { CommonRepository() }
    private val _allEnum =  MutableLiveData<Resource<Map<String, List<EnumBean>>>>()
    /**
     * Exposed as MutableLiveData, so outside code can replace the cached enum result. A
     * replacement value that is not a success makes the next getAllEnum or getEnumKey call fetch
     * again.
     */
    val allEnum: MutableLiveData<Resource<Map<String, List<EnumBean>>>> = _allEnum

    /**
     * Holds the ad slot code. Changing it is the only thing that starts a new ad list load.
     */
    private val codeLiveData = MutableLiveData<String>()
    //根据Code获取广告列表
    @get:JvmName("adListLiveData")
    val adList: LiveData<Resource<List<AdBean>>> = codeLiveData.switchMap {
        // Each new code replaces the previous source with a new repo.getAdList result, and the old
        // source stops being observed.
        repo.getAdList(it)
    }

    private val _noticeCount = MutableLiveData<Int>()
    /**
     * Filled by noticeCount(), which posts from a coroutine, so observers receive the value
     * asynchronously.
     */
    val noticeCount: MutableLiveData<Int> = _noticeCount

    /**
     * With an extra buffer of 1 and DROP_OLDEST, emitting never suspends. If an earlier pair has
     * not been taken yet, the newer pair replaces it.
     */
    private val workLocationRequests = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val loadWorkLocation: ViewModelLaunchObserver<List<WorkLocationEntity>> = workLocationRequests.switchMap(
        "loadWorkLocation") {
        // Inside the block, first is the phone and second is the showLoad flag from the emitted
        // pair.
        repo.loadWorkLocation(first,second)
    }

    fun getAdList(code:String){
        // postValue may be called from any thread. If several codes are posted before the main
        // thread runs, only the last one reaches switchMap.
        codeLiveData.postValue(code)
    }

    /** 投递广告位code，结果见[adList] */
    fun postCode(code: String) {
        // Behaves the same as getAdList(code).
        codeLiveData.postValue(code)
    }

    /**
     * Uses repo.getEnumList. _getEnumAwait2 differs only in using repo.getEnumList2. Both default
     * to no loading UI, while the public callers default to showing it.
     */
    private suspend fun _getEnumAwait(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = false): Resource<Map<String, List<EnumBean>>> {
        return ResourceFetcher.fetch(lifecycleOwner) { repo.getEnumList(isShowLoading) }
    }

    private suspend fun _getEnumAwait2(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = false): Resource<Map<String, List<EnumBean>>> {
        return ResourceFetcher.fetch(lifecycleOwner) { repo.getEnumList2(isShowLoading) }
    }

    suspend fun getEnum(lifecycleOwner: LifecycleOwner){
        // postValue applies the result later on the main thread, so reading allEnum.value right
        // after this returns may still show the old result.
        _allEnum.postValue(_getEnumAwait(lifecycleOwner))
    }
    /**
     * Fetches on every call and leaves the _allEnum cache untouched, unlike getEnum and
     * getAllEnum.
     */
    suspend fun getEnumList(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = false): Resource<Map<String, List<EnumBean>>> {
        return ResourceFetcher.fetch(lifecycleOwner) { repo.getEnumList(isShowLoading) }
    }
    /**
     * Uses repo.getEnumList23, with the same uncached behaviour as getEnumList.
     */
    suspend fun getEnumList23(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = false): Resource<Map<String, List<EnumBean>>> {
        return ResourceFetcher.fetch(lifecycleOwner) { repo.getEnumList23(isShowLoading) }
    }

    /**
     * Example: if a successful result with the key "sex" is cached, key "sex" returns that list
     * without a request, and any missing key returns null. If the cached result failed or is
     * absent, it fetches first.
     */
    suspend fun getEnumKey(lifecycleOwner: LifecycleOwner, key:String, isShowLoading: Boolean = true):List<EnumBean>? {
        val resource =
            if (_allEnum.value?.success == true) {
                _allEnum.value
            } else {
                _getEnumAwait(lifecycleOwner, isShowLoading)
            }
        // This is a LiveData setValue, so the call must run on the main thread. It also runs when
        // the cache was reused, which dispatches the same value to observers again.
        _allEnum.value = resource
        val value = _allEnum.value
        if (value != null && value.success ) {
            return value.data?.get(key)
        }
        return null
    }

    /**
     * 全部枚举，成功过的结果缓存在[allEnum]中
     */
    suspend fun getAllEnum(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = true): Resource<Map<String, List<EnumBean>>> {
        // Only a successful result is served from the cache. A failed result is replaced by a new
        // fetch.
        val cached = _allEnum.value
        if (cached != null && cached.success) return cached
        return _getEnumAwait(lifecycleOwner, isShowLoading).also { _allEnum.value = it }
    }

    /**
     * 同[getAllEnum]，走资源预订的枚举接口
     */
    suspend fun getAllEnumLive(lifecycleOwner: LifecycleOwner, isShowLoading: Boolean = true): Resource<Map<String, List<EnumBean>>> {
        val cached = _allEnum.value
        if (cached != null && cached.success) return cached
        // The new result is stored even when it failed, which lets the next call try again.
        return _getEnumAwait2(lifecycleOwner, isShowLoading).also { _allEnum.value = it }
    }

    /** 全部枚举的[LiveData]，由[getEnum]等加载 */
    fun getAllEnum(): LiveData<Resource<Map<String, List<EnumBean>>>> = allEnum

    /**
     * Same steps as getEnumKey, but a cache miss loads through repo.getEnumList2. Both share the
     * same _allEnum cache, so a result from either endpoint satisfies both.
     */
    suspend fun getEnumKey2(lifecycleOwner: LifecycleOwner, key:String, isShowLoading: Boolean = true):List<EnumBean>? {
        val resource = if (_allEnum.value?.success == true) {
            _allEnum.value
        } else {
            _getEnumAwait2(lifecycleOwner, isShowLoading)
        }
        _allEnum.value = resource
        val value = _allEnum.value
        if (value != null && value.success ) {
            return value.data?.get(key)
        }
        return null
    }

    /**
     * Defaults to ONLY_NET, so no other data source is used unless the caller passes another
     * NetWay.
     */
    suspend fun getAnnouncementsList(pageNum: Int, pageSize: Int, netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET) = launchAwaitKey(repo.getAnnouncementsList(pageNum, pageSize, netWay))
    //独立功能 -> 获取工单类型
    suspend fun loadTicketTypesAwait(netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET) = launchAwaitKey(repo.loadTicketTypes(netWay))
    //独立功能 -> 认证企业
    fun authEnterprise(userId: Int = BaseConfig.userId, showLoading: Boolean = true, authResultBlock: (isAuth: Boolean) -> Unit){
        // The callback runs inside this coroutine after the user request completes.
        // BaseConfig.userId is read on each call, because Kotlin evaluates default arguments at
        // the call site.
        viewModelScope.launch {
            val user = launchAwaitKey(repo.loadUser1(userId, showLoading))
            // The user counts as authenticated when companyId is present. A missing user, missing
            // company info or missing id all give false.
            val isAuth = user.data?.userAuthCompanyInfo?.companyId != null
            authResultBlock.invoke(isAuth)
        }
    }
    //独立功能 -> 获取个人信息
    fun loadUser1(userId: Int, showLoading: Boolean = false) = launch(repo.loadUser1(userId, showLoading))

    //独立功能 -> 获取领取的格子列表
    suspend fun codeBuildList2() = launchAwaitKey(repo.getCodeBuilding())

    /** 同[codeBuildList2] */
    suspend fun codeBuildList() = codeBuildList2()

    /** 同[codeBuildList2] */
    suspend fun getCodeBuildList() = codeBuildList2()

    /** 广告列表[adList]，由[postCode]触发加载 */
    fun getAdList(): LiveData<Resource<List<AdBean>>> = adList

    /** 同[loadUser1] */
    fun loadUserInfo(userId: Int, showLoading: Boolean = false) = loadUser1(userId, showLoading)

    /** 枚举[key]的选项，同[getEnumKey] */
    suspend fun loadEnumOptions(lifecycleOwner: LifecycleOwner, key: String, isShowLoading: Boolean = true): List<EnumBean>? =
        getEnumKey(lifecycleOwner, key, isShowLoading)

    //独立功能 -> 是否显示注册
    suspend fun cyIsShowRegister() = launchAwaitKey(repo.cyIsShowRegister())

    //独立功能 -> 是否显示注册
    suspend fun getIsSlectCy() = launchAwaitKey(repo.getIsSlectCy())

    //独立功能 -> 获取当前钥匙扫码
    fun getQrcodeNew(buildingId: Int, floorId: Int) = launch(repo.getQrcodeNew(buildingId, floorId))

    //独立功能 -> 注册
    suspend fun registerCy(phone: String,password: String,verifyPassword: String? = null) = launchAwaitKey(repo.registerCy(phone,password,verifyPassword))

    /**
     * Returns the repository result directly, without launch or launchAwaitKey. sendMsg does the
     * same.
     */
    fun sendMsgV2(phone: String, type: Int) = repo.sendMsgV2(phone, type)

    fun sendMsg(phone: String, type: Int) = repo.sendMsg(phone, type)

    //独立功能 -> 获取消息公告未读数量
    fun noticeCount(lifecycleOwner: LifecycleOwner, messageType: String) = viewModelScope.launch {
        // Each call starts a separate coroutine. If calls overlap, the request that finishes last
        // sets the count.
        _noticeCount.postValue(repo.noticeCount(lifecycleOwner, messageType))
    }

    fun getAttentionUser(userId:String) = launch(repo.getAttentionUser(userId, titleLiveData))

    fun attention(quiltAttUid:String) = launch(repo.attention(quiltAttUid))


    fun queryUserByPhone(phone:String,showLoading:Boolean = false) = launch(repo.queryUserByPhone(phone,showLoading))

    fun listPost(orgId: String?, showLoading: Boolean = false) = launch(repo.listPost(orgId,showLoading))

    /**
     * ps: 获取所有关注的人
     *
     * @param userId
     * @param fanType
     */
    suspend fun getAttentionList(userId: String?, fanType: String, page:Int, size:Int) = launchAwaitKey(repo.getAttentionList(userId,fanType,page,size))

    /**
     * ps: 获取已添加工作圈
     */
    fun getGroupUser(groupId:String) = launch(repo.getGroupUser(groupId))

    /**
     * ps：按组加人
     */
    fun attentionByGroup(quiltAttUid:String,status:Int) = launch(repo.attentionByGroup(quiltAttUid,status))

    //获取新功能枚举
    suspend fun getNewEnumList() = launchAwaitKey(repo.getNewEnumList())

    //查询根据工单类型加载合并
    suspend fun getWorkMergeList(ticketTypeId:String,ticketSn:String,site:String? = null,pageNum: Int,pageSize: Int) = launchAwaitKey(repo.getWorkMergeList(ticketTypeId, ticketSn, site, pageNum, pageSize))

    /**
     * Always requests ONLY_NET, and callers cannot choose another NetWay.
     */
    fun getMyScore() = launch(repo.getMyScore(RequestBuilder.NetWay.ONLY_NET))


    suspend fun getSourceTabList(pageNum: Int, pageSize: Int) = launchAwaitKey(repo.getSourceTabList(pageNum,pageSize))

    suspend fun getOrderWxPayInfo(orderNo:String) = launchAwaitKey(repo.getOrderWxPayInfo(orderNo))

    fun queryUserByPhone2(phone:String,showLoading:Boolean = false) = launch(repo.queryUserByPhone2(phone,showLoading))

    fun getAuthBuildsList() = launch(repo.getAuthBuildsList())

    //拿摄像头列表
    suspend fun loadDeviceList() = launchAwaitKey(repo.loadDeviceList())

    //获取楼层
    suspend fun getCodeFloor(buildingId: Int) = launchAwaitKey(repo.getCodeFloor(buildingId))

    //默认楼层跟地址
    fun defaultFloorSave(buildId:String,buildingNo:String?=null,floorId:String,actualFloor:String) = launch(repo.defaultFloorSave(buildId, buildingNo, floorId, actualFloor))

    //组织获取人员
    suspend fun isOrganization() = launchAwaitKey(repo.isOrganization())

    fun getFloowsList(paramBuildId:Int) = launch(repo.getFloowsList(paramBuildId))

    fun sendMsgByFlow(phone:String,type:Int) = launch(repo.sendMsgByFlow(phone, type))

    suspend fun loadOrgList(orgName:String? = null) = launchAwaitKey(repo.loadOrgList(orgName))

    //直接上传文件，返回访问路径
    suspend fun loadBitmap(bitmap: Bitmap) = launchAwaitKey(repo.directUploadImg(bitmap))

    //加载租户列表
    suspend fun loadPresidentList() = launchAwaitKey(repo.loadPresidentList())

    //加载科室列表
    suspend fun loadOfficeationList(buildingId:String,floorId:String,doorplateId:String) = launchAwaitKey(repo.loadOfficeationList(buildingId, floorId, doorplateId))

    suspend fun getRefreshTokenCompany() = launchAwaitKey(repo.getRefreshTokenCompany())

    //合并工单
    fun mergeFlowSn(flowSn: String, assistantFlowSnList: MutableList<String>) = launch(repo.mergeFlowSn(flowSn, assistantFlowSnList))
    //解除楼层
    fun floorClear() = launch(repo.floorClear())
    //合并多个工单
    fun mergeFlowSnMore(flowSn: String, assistantFlowSnList: MutableList<String>) = launch(repo.mergeFlowSnMore(flowSn,assistantFlowSnList))

    suspend fun getAliveLog() = launchAwaitKey(repo.getAliveLog())

    suspend fun triggerIntegralTask(finishTaskType: Int, businessType: Int, businessId: String? = null) = launchAwaitKey(repo.triggerIntegralTask(finishTaskType, businessType))

    /**
     * Uses ResourceFetcher directly, like the enum loaders, and caches nothing.
     */
    suspend fun adClickCount(lifecycleOwner:LifecycleOwner, id:String) = ResourceFetcher.fetch(lifecycleOwner) { repo.adClickCount(id) }

    //已有缓存数据时直接返回，否则发起请求并等待成功或失败的结果
    suspend fun loadWorkLocation(phone: String, showLoad: Boolean = false): List<WorkLocationEntity>? {
        // Resumes right away when the observer already holds a non-empty list. An empty list
        // counts as missing and triggers a new request.
        return suspendCoroutine { continuation ->
            val data = loadWorkLocation.value?.data
            if (data.isNullOrEmpty()) {
                // The observer is registered before the request is emitted, so the result cannot
                // arrive before someone is listening. Loading states, which are neither success
                // nor failure, are skipped.
                loadWorkLocation.observe {
                    if (it.success || it.failure) {
                        // A failure also resumes the caller, usually with null data, so callers
                        // cannot tell a failure from an empty result.
                        continuation.resume(it.data)
                    }
                }
                // The emitted pair feeds the switchMap declared on loadWorkLocation, which calls
                // repo.loadWorkLocation(phone, showLoad).
                workLocationRequests.setValue(phone to showLoad)
            } else {
                continuation.resume(data)
            }
        }
    }

    //加载工单类型列表
    fun loadTicketTypes() = launch(repo.loadTicketTypes(RequestBuilder.NetWay.ONLY_NET))

    /** 工单类型列表：每次读取都重新加载 */
    val workOrderTypes get() = loadTicketTypes()


    /**
     * Six compile-time Int constants with distinct values 1 to 6. Because they are const val, each
     * use site inlines the value, so changing one requires recompiling its callers.
     */
    companion object{
        const val TYPE_CODE_LOGIN = 1
        const val TYPE_CODE_LOGINBYCODE = 2
        const val TYPE_CODE_LOGINBYCODE5 = 3
        const val TYPE_CODE_LOGINBYCODE6 = 4
        const val TYPE_CODE_REGISTER = 5
        const val TYPE_CODE_RESET_PASSWORD = 6
    }
}
