/*
 * Declares the app's shared HTTP endpoints for Retrofit: each method maps to one relative path,
 * and Retrofit builds the implementation from the annotations. The companion object holds the
 * paths as compile-time constants so they can be used as annotation arguments, and some paths are
 * used by more than one method. Calling a method only builds a Call; nothing is sent until the
 * caller executes or enqueues it, and each Call runs once. Replies are read as BaseData, with
 * paged ones wrapping a ListResponse, while refreshToken alone expects Resource. Parameters that
 * default to BaseConfig.userId read that value on each call, so a call made before it is set sends
 * whatever it holds at that moment.
 */
package com.zendenor.base.vm.service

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
import com.zendenor.base.bean.GroupBean
import com.zendenor.base.bean.GroupDataBean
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
import com.zendenor.base.bean.UserListBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.entity.DirectUploadEntity
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.OssToken
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.entity.WorkLocationEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.net.entity.Resource

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**通用 api 服务*/
interface CommonService {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's own path rather than
     * replacing it. They must stay const val, because annotation arguments have to be compile-time
     * constants.
     */
    companion object {
        /**
         * Read by getAnnouncementsList, which sends pageNum and pageSize and adds userId from
         * BaseConfig unless the caller passes one.
         */
        const val ANNOUNCEMENTS_LIST = "consult/v1/app/notice-page"

        /**
         * Read by loadTicketTypes, which sends status and userId as query parameters with defaults
         * on both.
         */
        const val TICKET_TYPES = "tik/v1/ticket-types-list"

        /**
         * attention() writes this same path out as a string literal, so changing this constant
         * does not change that request.
         */
        const val TOPIC_ATTENTION= "topic/v1/info-attention"


        /**
         * Used by attentionByGroup as a POST, with the caller's RequestBody as the payload.
         */
        const val TOPIC_ATTENTION_GROUP= "community/v1/attention"
        /**查询他人用户信息*/
        const val INFO_ATTENTION_USER= "topic/v1/info-attention/{userId}"
        /**查询他人群组信息*/
        const val INFO_GROUP_USER= "community/v1/group/{groupId}"

        /**收藏列表*/
        const val INFO_ATTENTION_LIST= "topic/v1/info-attention-list"


        /**
         * loadWorkLocation writes this same path out as a literal rather than naming this
         * constant.
         */
        const val LOAD_WORK_LOCATION = "commovemachine/v1/station-list"
        /**
         * queryUserByPhone2 sends a GET to this path with a phone query and reads the reply as
         * UserByPhoneEntity.
         */
        const val LOAD_WORK_LOCATION2 = "commovemachine/v2/station-list"

        /**
         * getUserCompanyList sends authStatus here and defaults it to the string "2".
         */
        const val USER_COMPANY_LIST = "ent/v1/company-user-list"
        /**
         * Sent as a PUT by getUserCanclePhone, and the whole payload is the caller's RequestBody.
         */
        const val USERS_CANCLE_PHONE = "usr/v1/users/cancel-phone"
        /**
         * Sent as a PUT by getUserUpdatePhone, built the same way as the cancel request.
         */
        const val USERS_UPDATE_PHONE = "usr/v1/users/update-phone"


        /**
         * Read by getUserCompanyList2, which takes no parameters and returns the same
         * UserCompanyBean list type as getUserCompanyList.
         */
        const val USER_COMPANY_LIST_CHUANYIN = "ent/v1/companys/auth-list"


        /**
         * Read by loadResourceNode with parentId and nodeType; a null parentId leaves that
         * parameter out of the URL, since Retrofit skips null query values.
         */
        const val LOAD_RESOURCE_NODE = "office/v1/resource/resource-node"
        /**
         * Shared by loadResourceNode2 and loadResourceNode3, which add a deptId query to the
         * parameters loadResourceNode sends.
         */
        const val LOAD_RESOURCE_NODE2 = "officestation/v1/station/station-node"

        /**
         * Paged through getActivityList with pageNum and pageSize.
         */
        const val DISCOVER_ACTIVITY = "activity/v1/activity-list"

        /**
         * getSourceTabLists fetches this as a plain list with no paging parameters.
         */
        const val DISCOVER_CQCY_LIST_TYPE_ACTIVITY = "consult/v1/app/consult-type-list"

        /**资讯列表*/
        const val INFORMATION_LIST = "consult/v1/consult-list"

        /**
         * Paged counterpart used by getInformationList2; a null typeId is left out of the query.
         */
        const val INFORMATION_LIST2 = "consult/v1/app/consult-page"



        /**触发积分任务*/
        const val TRIGGER_INTEGRAL_TASK = "point/v1/point"
        /** 验证是否是组织用户*/
        const val IS_ORGANIZATION = "sys/v1/org/user/verify"
        /**获取我的积分信息*/
        const val MY_SCORE = "point/v1/app/point-my"
        /**获取公告类型列表*/
        const val TYPE_MESSAGE_LIST = "common/v1/message-notices/type-list"

         /**
          * getTypeMessageListCy sends the same "type" query to this v2 path that
          * getTypeMessageList sends to the v1 path.
          */
         const val CY_TYPE_MESSAGE_LIST = "common/v2/message-notices/type-list"

        const val USER = "usr/v1/users/{id}"
        /**
         * Same shape as USER on the v3 prefix, filled by loadUser2 in the same way.
         */
        const val USER2 = "usr/v3/users/{id}"
        /**
         * Takes no id; loadUser3 requests it with no parameters.
         */
        const val USER3 = "usr/v3/users/bytoken"



        /**刷新token*/
        const val REFRESH_TOKEN = "sys/v1/refreshToken"


        /**
         * v1 counterpart of USER3, requested by loadUser33 with no parameters.
         */
        const val USER33 = "usr/v1/users/bytoken"



        /**
         * Fetched by loadOssToken with no parameters, reading the reply as OssToken.
         */
        const val ossToken = "common/v1/oss-tokens"
        /**
         * registerCy POSTs the caller's RequestBody here and reads a FlagBean back.
         */
        const val REGISTER_CY = "usr/v1/app/users/register"

        /**字典表*/
        const val ENUM_LIST2 = "resource/v1/resource-indent/enum-list"


        /**注册时是否展示*/
        const val CY_ISSHOW_REGISTER = "usr/v1/app/users/register/config"

        /**字典表*/
        const val ENUM_LIST = "biz/v1/enum-list"

        /**活动列表*/
        const val LIST_ACTIVITY2 = "activity/v2/activity-list"

        /**
         * getNewEnumList reads this as a map from key to a single EnumValueBean, while the other
         * enum endpoints map each key to a list of EnumBean.
         */
        const val REFUSE_REASON_LIST = "vit/v1/dicts"

        /**
         * Fetched by h5Urls as a list of H5UrlEntity with no parameters.
         */
        const val H5_URL_LIST = "sys/v1/configuration/queryUrl"


        /**
         * Paged through getSourceTabList with pageNum and pageSize.
         */
        const val MY_RESOURCE_LISTS = "resource/v1/app-resource-type/list-page"
        /**直传图片*/
        const val DIRECT_UPLOAD_IMG = "common/v1/file-upload"
        /**是否进驻该企业*/
        const val IS_SELECT_CY = "ent/v1/company-users/is-cy"
        /**直传视频*/
        const val DIRECT_UPLOAD_VIDEO = "common/v1/video-upload"

        /**查询广告*/
        const val AD_LIST = "advertise/v1/app/advertisement/list"

        /**
         * listOrg passes orgName, which may be null; a null name drops the query parameter
         * entirely.
         */
        const val LIST_ORG = "sys/v3/org/list"

        /**刷新token*/
        const val REFRESH_TOKEN_COMPANY = "sys/v1/refreshTokenCompany"




        /**
         * listPost passes a nullable orgId, which is dropped from the URL when null.
         */
        const val LIST_POST = "sys/v1/org-position-down-list"






        /**
         * getGroupList passes auditStatusList as one string, so any joining of several statuses is
         * up to the caller.
         */
        const val GROUP_LIST = "community/v1/group/user"

        /**根据手机号获取协同办公档案信息*/
        const val QUERY_USER_BY_PHONE = "sys/v1/org-user-apply/user-info"


        /**
         * Fetched by getAuthBuildsList with no parameters.
         */
        const val AUTH_BUILDS_LIST = "usr/v1/auth-builds"

        /**
         * Used by sendMsg; SEND_MSGV2 is the v2 path, and both return FlagBean.
         */
        const val SEND_MSG = "sys/v1/mes/sendMsg"

        /**
         * getFloowsList sends paramBuildId as an Int query.
         */
        const val AUTH_BUILDS_FLOOW_LIST = "usr/v1/auth-floor"




        /**
         * Used by sendMsgV2 with the caller's RequestBody.
         */
        const val SEND_MSGV2 = "sys/v2/mes/sendMsg"
        /**设置默认楼*/
        const val DEFAULT_FLOOR_SAVE = "usr/v1/default-floor/save"

        const val ORDER_WX_PAY = "meetingroom/v1/app/order-wxpay/{orderNo}"

        /**
         * Paged counterpart of GROUP_LIST, adding pageNum and pageSize to auditStatusList.
         */
        const val GROUP_LIST_PAGE = "community/v1/group/user/page"
        /**
         * Same {orderNo} placeholder, filled by getOrderWxPayInfo2 under the resource prefix.
         */
        const val ORDER_WX_PAY2 = "resource/v1/app/resource-indent-wxpay/{orderNo}"

        /**清除默认楼*/
        const val FLOOR_CLEAR = "usr/v1/default-floor/clear"
        /**组织列表*/
        const val LOAD_ORG_LIST = "sys/v1/org/array-list"
        /**用户分页列表*/
        const val USER_LIST_PAGE = "community/v1/user-page"
        /** 会议设备列表*/
        const val LOAD_DEVICE_LIST = "meetingroom/v1/meeting-device-list"



        /**
         * getQrcodeNew writes this same path out as a literal rather than naming this constant.
         */
        const val ENTRANCE_QR_CODE_NEW = "vit/v1/visitor/code/employee"





        /**
         * loadOfficeationList sends buildingId, floorId and doorplateId; all three are non-null
         * Strings, so each is always in the URL.
         */
        const val LOAD_OFFICETATION_LIST = "officestation/v1/station/station/list"

        /**
         * getCodeBuilding reads this as a list of CodeBuildBean with no parameters.
         */
        const val CODE_BUILDING = "vit/v1/visitor/code/building"

        /**会议机构列表*/
        const val LOAD_PRESIDENT_LIST = "meetingroom/v1/meeting-president-list"

        /**工单合并单列表*/
        const val WORK_ORDER_MERGE = "tik/v1/app/ticket-data/merge"

        /**
         * mergeFlowSnMore POSTs here; mergeFlowSn uses WORK_ORDER_MERGE_LIST with the same body
         * and reply types.
         */
        const val WORK_ORDER_MERGE_MORE = "tik/v1/app/ticket-merge/assistant"

        /** 工单合并*/
        const val WORK_ORDER_MERGE_LIST = "tik/v1/app/ticket-merge"

        /**
         * getAliveLog POSTs here with no body and no parameters.
         */
        const val ACTIVE_LOG = "usr/v1/app/user-active-log"

        /**
         * getCodeFloor sends buildingId as an Int query.
         */
        const val CODE_FLOOR = "vit/v1/visitor/code/floor"

        /**公告数量*/
         const val NOTICE_COUNT = "common/v1/message-notices/unread-count"

        /**上报广告点击量*/
         const val AD_CLICK_COUNT = "advertise/v1/app/advertisement/count"

        /**首页待办*/
        const val TODO_PAGE = "appro/v1/flow-record/todo-page"
    }

    /**上报广告点击量*/
    @PUT(AD_CLICK_COUNT)
    fun adClickCount(@Body body: RequestBody):Call<BaseData<Any>>

    /**公告数量*/
    @GET(NOTICE_COUNT)
    fun noticeCount(@Query("messageType") messageType:String):Call<BaseData<Map<String,Int>>>


    /**扫码验证*/
    @GET(CODE_FLOOR)
    fun getCodeFloor(@Query("buildingId") buildingId:Int):Call<BaseData<DefaultBean>>

    /**活跃记录*/
    @POST(ACTIVE_LOG)
    fun getAliveLog():Call<BaseData<FlagBean>>

    /**
     * Naming the constant with its interface prefix resolves to the same value as the bare names
     * used elsewhere.
     */
    @GET(CommonService.CODE_BUILDING)
    fun getCodeBuilding():Call<BaseData<List<CodeBuildBean>>>

    /**查询资源列表*/
    @GET(CommonService.LOAD_OFFICETATION_LIST)
    fun loadOfficeationList(@Query("buildingId") buildingId:String, @Query("floorId") floorId:String
    ,@Query("doorplateId") doorplateId:String):Call<BaseData<List<OffSetOfficeEntity>>>
    /**查询会议机构列表*/
    @GET(CommonService.LOAD_PRESIDENT_LIST)
    fun loadPresidentList():Call<BaseData<List<PresidentEntity>>>

    /**注册字典*/
    @GET(CY_ISSHOW_REGISTER)
    fun cyIsShowRegister():Call<BaseData<FlagBean>>

    /**注册*/
    @POST(REGISTER_CY)
    fun registerCy(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>

    /**资讯类型列表*/
    @GET(DISCOVER_CQCY_LIST_TYPE_ACTIVITY)
    fun getSourceTabLists():Call<BaseData<List<DisCoveryTabData>>>


    /**查询组织信息*/
    @GET(LIST_ORG)
    fun listOrg(@Query("orgName") orgName:String?):Call<BaseData<List<OrgEntity>>>


    /**获取广告信息*/
    @GET(AD_LIST)
    fun getAdList(@Query("code") code :String,@Query("userId") userId :Int = BaseConfig.userId):Call<BaseData<List<AdBean>>>

    /**获取设备信息*/
    @GET(LOAD_DEVICE_LIST)
    fun loadDeviceList():Call<BaseData<List<DeviceEntity>>>
    /**获取组织信息*/
    @GET(LOAD_ORG_LIST)
    fun loadOrgList(@Query("orgName") orgName:String? = null ):Call<BaseData<List<OrgEntity>>>

    /**查询分页用户列表*/
    @GET(USER_LIST_PAGE)
    fun getUserPageList(@Query("groupId") groupId :String,
                        @Query("auditStatus") auditStatus :String,
                        @Query("pageNum") pageNum :Int,
                        @Query("pageSize") pageSize :Int,
                        @Query("isAdmin") isAdmin :String? = null
    ):Call<BaseData<ListResponse<UserListBean>>>

    /**触发积分任务*/
    @POST(TRIGGER_INTEGRAL_TASK)
    fun triggerIntegralTask(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>

    /**设置默认楼*/
    @POST(DEFAULT_FLOOR_SAVE)
    fun defaultFloorSave(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>

    /**清除默认楼*/
    @POST(FLOOR_CLEAR)
    fun floorClear():Call<BaseData<FlagBean>>

    /**是否是组织 用户*/
    @GET(IS_ORGANIZATION)
    fun isOrganization():Call<BaseData<Any>>

    /**刷新组织 token*/
    @GET(REFRESH_TOKEN_COMPANY)
    fun getRefreshTokenCompany():Call<BaseData<FlagBean>>

    /**协办列表查询*/
    @GET(GROUP_LIST)
    fun getGroupList(@Query("auditStatusList") auditStatusList:String):Call<BaseData<GroupBean>>



    /**查询岗位列表*/
    @GET(LIST_POST)
    fun listPost(@Query("orgId") orgId:String?):Call<BaseData<List<PostEntity>>>

    /**根据手机号获取协同办公档案信息*/
    @GET(QUERY_USER_BY_PHONE)
    fun queryUserByPhone(@Query("phone") phone:String):Call<BaseData<UserByPhoneEntity>>

    //根据手机号获取协同办公档案信息
    @GET(LOAD_WORK_LOCATION2)
    fun queryUserByPhone2(@Query("phone") phone:String):Call<BaseData<UserByPhoneEntity>>



    /**
     * Takes no parameters; the answer comes back as a FlagBean.
     */
    @GET(IS_SELECT_CY)
    fun getIsSlectCy():  Call<BaseData<FlagBean>>

    /**可跳转路径*/
    @GET(H5_URL_LIST)
    fun h5Urls():  Call<BaseData<List<H5UrlEntity>>>

    /**
     * Reply is unwrapped through BaseData into an OssToken.
     */
    @GET(ossToken)
    fun loadOssToken():Call<BaseData<OssToken>>

    /**刷新token*/
    @POST(REFRESH_TOKEN)
    fun refreshToken(@Body toke:Map<String,String> ):Call<Resource<Map<String,String>>>

    /**发送信息v2*/
    @POST(SEND_MSGV2)
    fun sendMsgV2(@Body  requestBody: RequestBody):Call<BaseData<FlagBean>>
    /**发送信息*/
    @POST(SEND_MSG)
    fun sendMsg(@Body  requestBody: RequestBody):Call<BaseData<FlagBean>>

    /**查询楼*/
    @GET(AUTH_BUILDS_LIST)
    fun getAuthBuildsList():Call<BaseData<List<AuthBuildsBean>>>

    /**查询可转入楼层信息*/
    @GET(AUTH_BUILDS_FLOOW_LIST)
    fun getFloowsList(@Query("paramBuildId") paramBuildId:Int):Call<BaseData<List<AuthFollowssBean>>>

    /**工单合并*/
    @POST(WORK_ORDER_MERGE_LIST)
    fun mergeFlowSn(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>

    /**
     * Same body and reply types as mergeFlowSn; the caller builds the RequestBody, including its
     * media type.
     */
    @POST(WORK_ORDER_MERGE_MORE)
    fun mergeFlowSnMore(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>
    /**
     * The userId default is read from BaseConfig when the call is built, so getMyScore() and
     * getMyScore(BaseConfig.userId) send the same request.
     */
    @GET(MY_SCORE)
    fun getMyScore(@Query("userId") userId:Int= BaseConfig.userId):Call<BaseData<MyScoreBean>>

    /**字典表*/
    @GET(REFUSE_REASON_LIST)
    fun getNewEnumList():Call<BaseData<Map<String,EnumValueBean>>>

    /**字典表*/
    @GET(ENUM_LIST2)
    fun getEnumList2():Call<BaseData<Map<String,List<EnumBean>>>>
    /**字典表*/
    @GET(ENUM_LIST)
    fun getEnumList():Call<BaseData<Map<String,List<EnumBean>>>>


    /**公告列表*/
    @GET(ANNOUNCEMENTS_LIST)
    fun getAnnouncementsList(@Query("pageNum") page:Int,
                             @Query("pageSize") size:Int,@Query("userId") userId:Int = BaseConfig.userId):
            Call<BaseData<ListResponse<AnnouncementBean>>>

    /**
     * 图文直传
     */
    @Multipart
    @POST(DIRECT_UPLOAD_IMG)
    fun directUploadImg( @Part part: List<MultipartBody.Part>): Call<BaseData<DirectUploadEntity>>

    /**
     * 视频直传
     */
    @Multipart
    @POST(DIRECT_UPLOAD_VIDEO)
    fun directUploadVideo( @Part part: List<MultipartBody.Part>): Call<BaseData<DirectUploadEntity>>



    /**关注或取关*/
    @POST("topic/v1/info-attention")
    fun attention(@Body  requestBody: RequestBody):Call<BaseData<AttentionStatusBean>>

    /**关注或取关 协办*/
    @POST(TOPIC_ATTENTION_GROUP)
    fun attentionByGroup(@Body  requestBody: RequestBody):Call<BaseData<AttentionStatusBean>>

    /**查询他人用户信息*/
    @GET(INFO_ATTENTION_USER)
    fun getAttentionUser(@Path("userId") userId:String?):Call<BaseData<AttentionUserBean>>
    /**查询他人协办信息*/
    @GET(INFO_GROUP_USER)
    fun getGroupUser(@Path("groupId") groupId:String?):Call<BaseData<GroupUserBean>>
    /**资讯列表*/
    @GET(CommonService.INFORMATION_LIST)
    fun getInformationList(@Query("pageNum") pageNum:Int,
                           @Query("pageSize") pageSize:Int,
                           @Query("typeId") typeId:String?=null,
                           @Query("consultType") useAppConsult:String?=null):
            Call<BaseData<ListResponse<InformationBean>>>

    /**
     * Paged with pageNum and pageSize only, with no type filter, unlike the information lists.
     */
    @GET(LIST_ACTIVITY2)
    fun listActivity2(@Query("pageNum") pageNum:Int,
                      @Query("pageSize") pageSize:Int):
            Call<BaseData<ListResponse<ActivityListEntity2>>>

    /**资讯分页列表*/
    @GET(CommonService.INFORMATION_LIST2)
    fun getInformationList2(@Query("pageNum") pageNum:Int,
                           @Query("pageSize") pageSize:Int,
                           @Query("typeId") typeId:String?=null):
            Call<BaseData<ListResponse<InformationBean>>>

    /**收藏列表*/
    @GET(CommonService.INFO_ATTENTION_LIST)
    fun getAttentionList(@Query("userId") userId:String?,
                         @Query("fanType") fanType:String,
                         @Query("pageNum") page:Int,
                         @Query("pageSize") size:Int):
            Call<BaseData<ListResponse<AttentionUserBean>>>

    /**协办分页列表*/
    @GET(CommonService.GROUP_LIST_PAGE)
    fun getGroupPageList(@Query("auditStatusList") auditStatusList:String,
                        @Query("pageNum") pageNum:Int,
                        @Query("pageSize") pageSize:Int):
            Call<BaseData<ListResponse<GroupDataBean>>>

     /**工单列表*/
    @GET(WORK_ORDER_MERGE)
    fun getWorkMergeList(@Query("ticketTypeId") ticketTypeId:String,
              @Query("ticketSn") ticketSn:String,
              @Query("site") site:String?=null,
              @Query("pageNum") pageNum:Int,
              @Query("pageSize") pageSize:Int):
            Call<BaseData<ListResponse<MergeWorkBean>>>

    /**资源分页列表*/
    @GET(MY_RESOURCE_LISTS)
    fun getSourceTabList(@Query("pageNum") pageNum:Int,
                         @Query("pageSize") pageSize:Int):
            Call<BaseData<ListResponse<SourceTabDatas>>>
    /**活动列表*/
    @GET(DISCOVER_ACTIVITY)
    fun getActivityList(@Query("pageNum") pageNum:Int,
                        @Query("pageSize") pageSize:Int):
            Call<BaseData<ListResponse<ActivityItemBean>>>

    /**
     * With both defaults, loadTicketTypes() sends status=2 together with the current
     * BaseConfig.userId; callers can override either one.
     */
    @GET(TICKET_TYPES)
    fun loadTicketTypes(@Query("status") status:Int =2, @Query("userId") userId:Int= BaseConfig.userId):Call<BaseData<List<WorkOrderTypeBean>>>


    /**
     * Carries no user id in the path or query.
     */
    @GET(USER33)
    fun loadUser33():Call<BaseData<UserInfo>>


    /**
     * For example, loadUser(5) requests usr/v1/users/5 with userId taken from BaseConfig in the
     * query.
     */
    @GET(USER)
    fun loadUser(@Path("id") id:Int,@Query("userId") userId:Int= BaseConfig.userId):Call<BaseData<UserInfo>>

    /**
     * Built like loadUser but against the v3 path, so the same arguments give usr/v3/users/5 for
     * id 5.
     */
    @GET(USER2)
    fun loadUser2(@Path("id") id:Int,@Query("userId") userId:Int= BaseConfig.userId):Call<BaseData<UserInfo>>

    /**
     * Takes no id and no query, matching the path constant.
     */
    @GET(USER3)
    fun loadUser3():Call<BaseData<UserInfo>>

    /**获取公告类型列表*/
    @GET(TYPE_MESSAGE_LIST)
    fun getTypeMessageList(@Query("type") messageType:Int):Call<BaseData<List<MessageTypeBean>>>
    /**获取公告类型列表*/
    @GET(CY_TYPE_MESSAGE_LIST)
    fun getTypeMessageListCy(@Query("type") messageType:Int):Call<BaseData<List<MessageTypeBean>>>

    /**
     * Reads a list of WorkLocationEntity for the given phone, which is a non-null String and so is
     * always sent.
     */
    @GET("commovemachine/v1/station-list")
    fun loadWorkLocation(@Query("phone") phone:String):Call<BaseData<List<WorkLocationEntity>>>

    /**
     * The default authStatus is the string "2", so a call with no arguments sends authStatus=2.
     */
    @GET(USER_COMPANY_LIST)
    fun getUserCompanyList(@Query("authStatus") authStatus:String ="2"):Call<BaseData<List<UserCompanyBean>>>

    /**
     * Takes no parameters and reads the same UserCompanyBean list type as getUserCompanyList.
     */
    @GET(USER_COMPANY_LIST_CHUANYIN)
    fun getUserCompanyList2():Call<BaseData<List<UserCompanyBean>>>

    /**
     * PUT request; the caller supplies the whole body as a RequestBody.
     */
    @PUT(USERS_CANCLE_PHONE)
    fun getUserCanclePhone(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>
    /**
     * PUT request built like getUserCanclePhone, to the update path.
     */
    @PUT(USERS_UPDATE_PHONE)
    fun getUserUpdatePhone(@Body requestBody: RequestBody):Call<BaseData<FlagBean>>


    /**
     * 查询二维码
     */
    @GET("vit/v1/visitor/code/employee")
    fun getQrcodeNew(@Query("buildingId") buildingId:Int,@Query("floorId") floorId: Int):Call<BaseData<QrCodeValueBean>>



    /**
     * Retrofit URL-encodes orderNo before putting it in the path, because encoded is not set.
     */
    @GET(ORDER_WX_PAY2)
    fun getOrderWxPayInfo2(@Path("orderNo") orderNo:String): Call<BaseData<PayParameters>>
    /**
     * 查询支付参数
     */
    @GET(ORDER_WX_PAY)
    fun getOrderWxPayInfo(@Path("orderNo") orderNo:String):Call<BaseData<PayParameters>>



    /**
     * deptId and parentId are nullable but have no defaults here, so each call must pass them,
     * even as null.
     */
    @GET(LOAD_RESOURCE_NODE2)
    fun loadResourceNode3(@Query("deptId") deptId:String?
                         ,@Query("parentId") parentId:Long?
                         ,@Query("nodeType") nodeType:Int): Call<BaseData<List<ResourceNodeEntity>>>


    /**
     * nodeType is always sent, while a null parentId is dropped from the URL.
     */
    @GET(LOAD_RESOURCE_NODE)
    fun loadResourceNode(@Query("parentId") parentId:Long?
    ,@Query("nodeType") nodeType:Int): Call<BaseData<List<ResourceNodeEntity>>>


    /**
     * Same path and reply as loadResourceNode3, but deptId defaults to null, so leaving it out
     * sends no deptId query.
     */
    @GET(LOAD_RESOURCE_NODE2)
    fun loadResourceNode2(@Query("deptId") deptId:String?=null,@Query("parentId") parentId:Long?,
                          @Query("nodeType") nodeType:Int): Call<BaseData<List<ResourceNodeEntity>>>

    /**首页待办，type为null时不区分类型*/
    @GET(TODO_PAGE)
    fun getTodoPage(@Query("pageNum") pageNum: Int,
                    @Query("pageSize") pageSize: Int,
                    @Query("type") type: String? = null): Call<BaseData<ListResponse<Any>>>
}
