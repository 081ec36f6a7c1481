package com.dorrerio.nirvana.car.nets;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.entities.ActiveEntity;
import com.dorrerio.nirvana.car.entities.ActivityApplyEntity;
import com.dorrerio.nirvana.car.entities.ActivityDetailsEntity;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;
import com.dorrerio.nirvana.car.entities.AppShareInfo;
import com.dorrerio.nirvana.car.entities.ArticalEntity;
import com.dorrerio.nirvana.car.entities.AttentionEntity;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.entities.ContactInfoEntity;
import com.dorrerio.nirvana.car.entities.ImageNewsDetailsEntity;
import com.dorrerio.nirvana.car.entities.IntegralResultEntity;
import com.dorrerio.nirvana.car.entities.IntegralTaskOuterEntity;
import com.dorrerio.nirvana.car.entities.LiveDetailEntity;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.MyExpenseEntity;
import com.dorrerio.nirvana.car.entities.MyMvResultEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.dorrerio.nirvana.car.entities.OrderDeductionEntity;
import com.dorrerio.nirvana.car.entities.OrganizationEntity;
import com.dorrerio.nirvana.car.entities.OssUploadParams;
import com.dorrerio.nirvana.car.entities.RecommendEntity;
import com.dorrerio.nirvana.car.entities.RichTextEntity;
import com.dorrerio.nirvana.car.entities.SearchUserEntity;
import com.dorrerio.nirvana.car.entities.UnreadEntity;
import com.dorrerio.nirvana.car.entities.UploadParamsEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.entities.VersionEntity;
import com.dorrerio.nirvana.car.entities.VideoDetailsEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsEntity;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NetApi {

    String domainName = "https://admin.server.example/api/";
    String rapUrl = "http://203.0.113.10:48080/app/mock/31/";
    String baseUrl = domainName;

    String aliOssApi = "https://admin.server.example/api/common/ossUploadParams";
    String endpoint = "oss-cn-shanghai.aliyuncs.com";

    /**
     * 短信验证码
     *
     * @param mobile 手机
     * @param type   类型 login 登录 register 注册
     * @return 验证码
     */
    @POST("account/getCode")
    @FormUrlEncoded
    Observable<JsonElement> getVerifyCode(@Field("mobile") String mobile,
                                          @Field("type") String type);

    /**
     * app 登录、第三方登陆
     *
     * @param type   登陆类型
     *               mobile: 手机号登录
     *               wechat: 微信登录
     *               weibo: 微博登录
     *               qq:QQ登录
     * @param login  登陆账号：手机号 手机号为空 则代表第三方登录
     * @param code   传手机号登录为传短信验证码 传第三方登录则为 地址的 code
     * @param avatar 头像
     * @param nick   昵称：第三方登录或者手机号登录为旧用户 则 昵称 为空为不修改 为新用户 则带着第三方的名称注册
     */
    @POST("account/login")
    @FormUrlEncoded
    Observable<LoginResultEntity> login(@Field("type") String type,
                                        @Field("login") String login,
                                        @Field("code") String code,
                                        @Field("avatar") String avatar,
                                        @Field("nick") String nick);

    /**
     * 微信操作  绑定、取消绑定、第三方登录判断
     *
     * @param bind  true：绑定 false：取消绑定
     * @param type  weibo、wechat、qq 、wechat_official 微信公众号 打开获取 code
     * @param thirdId 第三方 id
     */
    @POST("account/wechatOperate")
    @FormUrlEncoded
    Observable<String> bindOperate(@Field("bind") boolean bind,
                                   @Field("thirdId") String thirdId,
                                   @Field("type") String type);

    /**
     * 当第三方登录成功  但是没有绑定时  绑定的手机号和验证码
     *
     * @param mobile 手机号
     * @param code 验证码
     */
    @POST("account/bindMobile")
    @FormUrlEncoded
    Observable<String> bindMobile(@Field("mobile") String mobile,
                                  @Field("code") String code);

    /**
     * token  为原 手机号 ，绑定新手机 必须旧手机号验证通过  验证码  为新手机验证码
     *
     * @param token 原手机号
     * @param mobile  新手机号
     * @param code  验证码
     */
    @POST("account/bindNewMobile")
    @FormUrlEncoded
    Observable<String> bindNewMobile(@Header("token") String token,
                                     @Field("mobile") String mobile,
                                     @Field("code") String code);

    /**
     * 绑定推送id  用户切换和登出 调用
     *
     * @param pushId     推送id 注意：切换账号以及退出 只需 传 pushId 空 值即可
     * @param deviceType android ios  默认 android
     */
    @POST("common/bindPush")
    @FormUrlEncoded
    Observable<String> bindPushId(@Field("pushId") String pushId,
                                  @Field("deviceType") String deviceType);

    /**
     * 登出
     */
    @POST("account/logout")
    Observable<String> logout();

    /**
     * 我的基本资料信息
     */
    @POST("account/profile")
    Observable<LoginResultEntity> profile();

    /**
     * app 请求上传token
     */
    @POST("common/qiniuToken")
    Observable<UploadParamsEntity> getUploadToken();


    /**
     * app重置密码
     *
     * @param mobile      手机号
     * @param code        验证码
     * @param newPassword 新密码
     */
    @POST("account/resetPassword")
    @FormUrlEncoded
    Observable<String> resetPassword(@Field("mobile") String mobile,
                                     @Field("code") String code,
                                     @Field("newPassword") String newPassword);

    /**
     * app修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    @POST("account/changePassword")
    @FormUrlEncoded
    Observable<String> changePassword(@Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword);

    /**
     * app修改个人资料
     *
     * @param avatar   头像
     * @param nick     昵称
     * @param fullName 姓名
     * @param sex      性别 : 1男 , 0女
     * @param company  公司
     * @param position 职位
     * @param email    邮箱
     */
    @POST("account/modifyProfile")
    @FormUrlEncoded
    Observable<UserEntity> modifyProfile(@Field("avatar") String avatar,
                                         @Field("nick") String nick,
                                         @Field("fullName") String fullName,
                                         @Field("sex") String sex,
                                         @Field("company") String company,
                                         @Field("position") String position,
                                         @Field("email") String email);

    /**
     * app反馈（意见或建议）
     *
     * @param content 内容
     * @param images  图片路径列表 ,分割
     * @param type    类型
     */
    @POST("account/feedback")
    @FormUrlEncoded
    Observable<String> feedback(@Field("content") String content,
                                @Field("images") String images,
                                @Field("type") String type);


    /**
     * 推荐位
     */
    @POST("recommend/homepage")
    Observable<RecommendEntity> recommends();

    /**
     * 推荐会议
     *
     * @param page 当前页码
     * @param size 当前大小
     */
    @POST("recommend/activities")
    @FormUrlEncoded
    Observable<PageListEntity<ActivityItemEntity>> recommendActivities(@Field("page") int page,
                                                                       @Field("size") int size);

    /**
     * 推荐直播
     *
     * @param page 当前页码
     * @param size 当前大小
     */
    @POST("recommend/lives")
    @FormUrlEncoded
    Observable<PageListEntity<LiveInfoEntity>> recommendLives(@Field("page") int page,
                                                              @Field("size") int size);

    /**
     * 推荐图文资讯
     *
     * @param page 当前页码
     * @param size 当前大小
     */
    @POST("recommend/news")
    @FormUrlEncoded
    Observable<PageListEntity<NewItemEntity>> recommendNews(@Field("page") int page,
                                                            @Field("size") int size);

    /**
     * 推荐视频MV
     *
     * @param page 当前页码
     * @param size 当前大小
     */
    @POST("recommend/videos")
    @FormUrlEncoded
    Observable<PageListEntity<VideoItemEntity>> recommendVideos(@Field("page") int page,
                                                                @Field("size") int size);

    /**
     * 首页会议列表
     *
     * @param keyWord 搜索关键字
     * @param longitude 地址的经度坐标
     * @param latitude  地址的纬度坐标
     * @param adCode    地址的区域编码
     * @param type      会议类型
     * @param page      当前页码
     * @param size      当前大小
     */
    @POST("homepage/activityList")
    @FormUrlEncoded
    Observable<PageListEntity<ActivityItemEntity>> activityList(@Field("keyWord") String keyWord,
                                                                @Field("longitude") double longitude,
                                                                @Field("latitude") double latitude,
                                                                @Field("adCode") String adCode,
                                                                @Field("type") String type,
                                                                @Field("page") int page,
                                                                @Field("size") int size);

    /**
     * 我的活动列表
     *
     * @param page      当前页码
     * @param size      当前大小
     */
    @POST("account/myActivity")
    @FormUrlEncoded
    Observable<NetPageResultEntity<ActiveEntity>> getMyActiveList(@Field("page") int page,
                                                              @Field("size") int size);

    /**
     * 活动详情
     *
     * @param activityId 活动id
     */
    @POST("homepage/activityDetails")
    @FormUrlEncoded
    Observable<ActivityDetailsEntity> activityDetails(@Field("activityId") long activityId);

    /**
     * 会议申请信息
     *
     * @param activityId 活动id
     */
    @POST("homepage/activityApplyInfo")
    @FormUrlEncoded
    Observable<ActivityApplyEntity> activityApplyInfo(@Field("activityId") long activityId);

    /**
     * 活动申请
     *
     * @param activityId  活动id
     * @param fullNam     申请人的姓名
     * @param mobile      申请人的手机号
     * @param email       申请人的邮箱
     * @param companyName 单位名称
     * @param position    职位
     */
    @POST("homepage/activityApply")
    @FormUrlEncoded
    Observable<OrderApplyResultEntity> activityApply(@Field("activityId") long activityId,
                                                     @Field("fullNam") String fullNam,
                                                     @Field("mobile") String mobile,
                                                     @Field("email") String email,
                                                     @Field("companyName") String companyName,
                                                     @Field("position") String position);

    /**
     * 所有轮播图的列表
     *
     * @param type 类型 activity 活动 news 图文资讯 video 视频mv banner
     */
    @POST("homepage/bannerList")
    @FormUrlEncoded
    Observable<List<BannerEntity>> bannerList(@Field("type") String type);

    /**
     * 图文资讯列表
     *
     * @param type   栏目 id
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("homepage/newsList")
    @FormUrlEncoded
    Observable<PageListEntity<NewItemEntity>> newsList(@Field("type") String type,
                                                       @Field("page") int page,
                                                       @Field("size") int size);

    /**
     * 关注的机构发布的图文资讯列表
     *
     * @param type 栏目 id
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("homepage/attentionNewsList")
    @FormUrlEncoded
    Observable<PageListEntity<NewItemEntity>> attentionNewsList(@Field("type") String type,
                                                                @Field("page") int page,
                                                                @Field("size") int size);

    /**
     * 图文资讯搜索
     *
     * @param keyWord 搜索关键字
     * @param page    当前页码
     * @param size    每页数据
     */
    @POST("homepage/search")
    @FormUrlEncoded
    Observable<PageListEntity<NewItemEntity>> newsSearch(@Field("keyWord") String keyWord,
                                                         @Field("page") int page,
                                                         @Field("size") int size);

    /**
     * 图文资讯详情内容
     *
     * @param newsId 文章id
     */
    @POST("homepage/newsDetails")
    @FormUrlEncoded
    Observable<ImageNewsDetailsEntity> imageNewsDetails(@Field("newsId") long newsId);

    /**
     * 机构详情
     *
     * @param publishId 机构id
     */
    @POST("homepage/organization")
    @FormUrlEncoded
    Observable<OrganizationEntity> organizationHome(@Field("publishId") long publishId);

    /**
     * 机构作者的视频资讯推荐
     *
     * @param publishId 机构id
     * @param newsId    资讯id
     */
    @POST("homepage/organizationVideoNews")
    @FormUrlEncoded
    Observable<List<NewItemEntity>> organizationVideoNews(@Field("publishId") long publishId,
                                                          @Field("newsId") long newsId);

    /**
     * 机构详情，视频、资讯列表  机构动态 publishId 为机构文章id
     *
     * @param publishId 机构id
     * @param page      当前页码
     * @param size      每页数据
     */
    @POST("homepage/organizationDetails")
    @FormUrlEncoded
    Observable<NetPageResultEntity<ArticalEntity>> getMechanismList(@Field("publishId") long publishId,
                                                                     @Field("page") int page,
                                                                     @Field("size") int size);

    /**
     * 机构详情，未结束的会议列表
     *
     * @param publishId 机构id
     * @param page      当前页码
     * @param size      每页数据
     */
    @POST("homepage/organizationActivity")
    @FormUrlEncoded
    Observable<NetPageResultEntity<ActiveEntity>> getMechanismActiveList(@Field("publishId") long publishId,
                                                                         @Field("page") int page,
                                                                         @Field("size") int size);

    /**
     * 机构详情，直播列表
     *
     * @param publishId 机构id
     * @param page      当前页码
     * @param size      每页数据
     */
    @POST("homepage/organizationLive")
    @FormUrlEncoded
    Observable<PageListEntity<LiveInfoEntity>> mechanismLiveList(@Field("publishId") long publishId,
                                                                 @Field("page") int page,
                                                                 @Field("size") int size);

    /**
     * 视频&MV列表
     *
     * @param keyWord   搜索关键字
     * @param type      视频类型 默认传空
     * @param publishId 发布机构id
     * @param page      当前页码
     * @param size      每页数据
     */
    @POST("video/videoList")
    @FormUrlEncoded
    Observable<PageListEntity<VideoItemEntity>> videoList(@Field("keyWord") String keyWord,
                                                          @Field("type") String type,
                                                          @Field("publishId") Long publishId,
                                                          @Field("page") int page,
                                                          @Field("size") int size);

    /**
     * 视频点播 MV详情
     *
     * @param id 视频id
     */
    @POST("homepage/videoDetails")
    @FormUrlEncoded
    Observable<VideoDetailsEntity> videoDetails(@Field("id") long id);

    /**
     * 视频提问 提问
     *
     * @param videoId  视频ID
     * @param content  提问内容
     * @param images   图片路径
     * @param mobile   手机号
     * @param email    邮箱
     * @param isMobile 手机号
     * @param isEmail  邮箱
     * @param isOpen   公开
     * @param update   更新
     */
    @POST("video/asking")
    @FormUrlEncoded
    Observable<String> videoAsking(@Field("videoId") long videoId,
                                   @Field("content") String content,
                                   @Field("images") String images,
                                   @Field("mobile") String mobile,
                                   @Field("email") String email,
                                   @Field("isMobile") boolean isMobile,
                                   @Field("isEmail") boolean isEmail,
                                   @Field("isOpen") boolean isOpen,
                                   @Field("update") boolean update);

    /**
     * 上传视频
     *
     * @param videoTitle    视频标题
     * @param type          类型
     * @param content       内容
     * @param author        作者
     * @param authorization 授权
     */
    @POST("video/uploading")
    @FormUrlEncoded
    Observable<JsonElement> videoUploading(@Field("videoTatile") String videoTitle,
                                           @Field("type") String type,
                                           @Field("content") String content,
                                           @Field("author") String author,
                                           @Field("authorization") boolean authorization);

    /**
     * 直播列表
     *
     * @param keyWord  搜索关键词   全部传空
     * @param timeType 时间类型：now 正在直播中  subscribe 即将直播
     * @param page     当前页码
     * @param size     每页数据
     */
    @POST("video/liveStreamingList")
    @FormUrlEncoded
    Observable<PageListEntity<LiveInfoEntity>> getLiveList(@Field("keyWord") String keyWord,
                                                           @Field("timeType") String timeType,
                                                           @Field("page") int page,
                                                           @Field("size") int size);

    /**
     * 直播详情
     *
     * @param id 直播id
     */
    @POST("video/liveStreamingDetails")
    @FormUrlEncoded
    Observable<LiveDetailEntity> getLiveDetail(@Field("id") long id);

    /**
     * 直播 预约接口
     *
     * @param id 直播id
     */
    @POST("video/liveSubscribe")
    @FormUrlEncoded
    Observable<JsonElement> liveSubscribe(@Field("id") long id);

    /**
     * 我的直播
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/myLives")
    @FormUrlEncoded
    Observable<PageListEntity<LiveInfoEntity>> getMyLives(@Field("page") int page,
                                                          @Field("size") int size);

    /**
     * 我的关注
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/myAttention")
    @FormUrlEncoded
    Observable<NetPageResultEntity<AttentionEntity>> getMyFollowList(@Field("page") int page,
                                                                     @Field("size") int size);

    /**
     * 我的收藏列表
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/myEnshrine")
    @FormUrlEncoded
    Observable<NetPageResultEntity<ArticalEntity>> getMyCollectionList(@Field("page") int page,
                                                                       @Field("size") int size);

    /**
     * 我的消息
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("message/list")
    @FormUrlEncoded
    Observable<PageListEntity<MessageEntity>> messages(@Field("page") int page,
                                                       @Field("size") int size);

    /**
     * 我的消息 有无未读
     */
    @POST("message/unreadNumber")
    Observable<UnreadEntity> unreadNumber();

    /**
     * 我的消息内容
     *
     * @param messageId 消息id
     */
    @POST("message/messageDetail")
    @FormUrlEncoded
    Observable<MessageEntity> messageDetails(@Field("messageId") long messageId);

    /**
     * 消息阅读
     *
     * @param messageId 消息id
     */
    @POST("message/messageReaded")
    @FormUrlEncoded
    Observable<JsonElement> messageRead(@Field("messageId") long messageId);

    /**
     * 我的积分报表数据
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/integralDetails")
    @FormUrlEncoded
    Observable<IntegralResultEntity> integralDetails(@Field("page") int page,
                                                     @Field("size") int size);

    /**
     * 获取广告 内容
     */
    @POST("common/advertising")
    Observable<AdvertisionEntity> advertising();

    /**
     * 已支付的我的报名、视频、点播、订阅列表
     *
     * @param page 当前页码
     * @param size 每页数据
     * @param time 时间
     */
    @POST("account/expenseCalendar")
    @FormUrlEncoded
    Observable<MyExpenseEntity> getMyExpenseList(@Field("page") int page,
                                                 @Field("size") int size,
                                                 @Field("time") Long time);

    /**
     * 我的视频列表
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/myVideo")
    @FormUrlEncoded
    Observable<MyMvResultEntity> getMyMvList(@Field("page") int page,
                                             @Field("size") int size);

    /**
     * 我的视频收藏列表
     *
     * @param page 当前页码
     * @param size 每页数据
     */
    @POST("account/myEnshrineVideo")
    @FormUrlEncoded
    Observable<PageListEntity<VideoItemEntity>> getMyVideoList(@Field("page") int page,
                                                               @Field("size") int size);

    /**
     * 视频资讯详情
     *
     * @param newsId 资讯id
     */
    @POST("homepage/videoInformation")
    @FormUrlEncoded
    Observable<VideoNewsDetailsEntity> videoNewsDetails(@Field("newsId") long newsId);

    /**
     * 开始播放 视频接口 直播（视频） videoId.id
     *
     * @param id 直播或视频id
     * @param type 类型
     */
    @POST("common/videoPlay")
    @FormUrlEncoded
    Observable<JsonElement> videoPlay(@Field("id") long id,
                                      @Field("type") String type);

    /**
     * 获取分享信息
     */
    @POST("account/shareInfo")
    Observable<AppShareInfo> shareInfo();

    /**
     * 安卓升级接口
     * 升级接口
     *
     * @param platform    app类型：android ios
     * @param versionCode app版本号
     */
    @POST("common/latestVersion")
    @FormUrlEncoded
    Observable<VersionEntity> getLatestVersion(@Field("platform") String platform,
                                               @Field("versionCode") String versionCode);

    /**
     * 获取客服信息
     */
    @POST("common/contactInfo")
    Observable<ContactInfoEntity> getContactInfo();

    /**
     * 会议、视频列表 的项目分类
     *
     * @param type activity: 会议  video：视频 live: 直播
     */
    @POST("common/classify")
    @FormUrlEncoded
    Observable<List<ClassifyEntity>> classifies(@Field("type") String type);

    /**
     * 富文本
     *
     * @param type_id 获取的id  问卷调查、服务协议、常规问题 取对应的id   register_privacy  注册协议,  vip_sponsor 赞助协议 ,  vip_explain vip功能说明
     */
    @POST("common/richText")
    @FormUrlEncoded
    Observable<RichTextEntity> richText(@Field("type") String type_id);

    /**
     * 机构、供应商列表
     *
     * @param keyWord 搜索关键词
     * @param type    供应商类型 O 组织机构 S 服务商 L 律师事务所
     * @param page    当前页码
     * @param size    每页数据
     */
    @POST("homepage/searchUser")
    @FormUrlEncoded
    Observable<PageListEntity<SearchUserEntity>> searchUser(@Field("keyWord") String keyWord,
                                                            @Field("type") String type,
                                                            @Field("page") int page,
                                                            @Field("size") int size);

    /**
     * 分享成功
     *
     * @param id id
     * @param type 类型
     */
    @POST("common/shareSucceed")
    @FormUrlEncoded
    Observable<JsonElement> shareSucceed(@Field("id") long id,
                                         @Field("type") String type);

    /**
     * 点赞
     *
     * @param id id
     * @param type 类型
     * @param isLike 是否喜欢
     */
    @POST("common/giveALike")
    @FormUrlEncoded
    Observable<JsonElement> thumb(@Field("id") long id,
                                  @Field("type") String type,
                                  @Field("isLike") boolean isLike);

    /**
     * 阿里云上传凭证
     */
    @POST(aliOssApi)
    Observable<OssUploadParams> ossUploadParams();

    /**
     * 反馈  type mechanism  机构动态  video 上传视频
     *
     * @param content 内容
     * @param docImages 图片路径列表
     * @param type 类型
     * @param mobile 手机号
     */
    @POST("common/feedback")
    @FormUrlEncoded
    Observable<JsonElement> commonfeedback(@Field("content") String content,
                                           @Field("images") String docImages,
                                           @Field("type") String type,
                                           @Field("mobile") String mobile);

    /**
     * 积分任务
     */
    @POST("account/integralTask")
    Observable<IntegralTaskOuterEntity> integralTask();

    /**
     * 关注 取消关注
     *
     * @param id ID
     * @param isAttention true 关注 false 为取消关注
     */
    @POST("common/attention")
    @FormUrlEncoded
    Observable<JsonElement> changeFollow(@Field("id") long id,
                                         @Field("isAttention") boolean isAttention);

    /**
     * 收藏
     *
     * @param id 收藏id
     * @param type 收藏类型 activity：会议,news:图文资讯, organization:机构 ,video: 直播或者视频 , live:直播
     * @param isEnshrine true 收藏 , false 取消收藏
     */
    @POST("common/enshrine")
    @FormUrlEncoded
    Observable<JsonElement> collect(@Field("id") long id,
                                    @Field("type") String type,
                                    @Field("isEnshrine") boolean isEnshrine);

    /**
     * 生成支付凭证
     *
     * @param id 订单对象id
     * @param type 订单类型 activity：会议,video: 直播或者视频,vip:vip购买
     * @param isIntegral 是否使用积分
     * @param payMethod 支付方式：wechat:微信支付, AliPay:支付宝支付 , UnionPay:银联支付
     */
    @POST("common/orderPay")
    @FormUrlEncoded
    Observable<PayResultEntity> orderPay(@Field("id") long id,
                                          @Field("type") String type,
                                          @Field("isIntegral") boolean isIntegral,
                                          @Field("payMethod") String payMethod);

    /**
     * 积分折扣
     *
     * @param id 订单对象id
     * @param type 订单类型 activity 会议订单  video 直播或主页视频  vip 购买年费
     */
    @POST("common/deduction")
    @FormUrlEncoded
    Observable<OrderDeductionEntity> deductionMoney(@Field("id") long id,
                                                    @Field("type") String type);

    /**
     * 创建直播
     *
     * @param tatil 直播标题
     * @param intro 直播简介
     * @param startTime 开始时间 毫秒值
     * @param endTime 结束时间 毫秒值
     * @param honoredGuest 嘉宾信息
     * @param platform 直播平台 wechat 微信小程序   voolive VooLive
     */
    @POST("video/myLiveStreaming")
    @FormUrlEncoded
    Observable<JsonElement> createNewLive(@Field("tatil") String tatil,
                                          @Field("intro") String intro,
                                          @Field("startTime") long startTime,
                                          @Field("endTime") long endTime,
                                          @Field("honoredGuest") String honoredGuest,
                                          @Field("platform") String platform);
}
