/*
 * Wraps the app's REST API, taken from Net, behind one shared NetService so that each public
 * request method returns an RxJava Observable that subscribes on the io scheduler and delivers on
 * the Android main thread through addSchedulers. Most methods pass their arguments straight to
 * NetApi, some adding a fixed page size of 30 or the platform string "ANDROID". Others combine
 * calls with zip, flatMap or map to build ready-made objects, such as list caches that carry
 * banners on the first page. File uploads are forwarded to NetUpload or AliUpload, both built from
 * the same API. The class also serves as the OSS client provider for StorageUrlSignUtils and keeps
 * one OSSClient per endpoint.
 */
package com.dorrerio.nirvana.car.nets;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.entities.ActiveEntity;
import com.dorrerio.nirvana.car.entities.ActivityApplyInfo;
import com.dorrerio.nirvana.car.entities.ActivityDetailsEntity;
import com.dorrerio.nirvana.car.entities.ActivityItemEntity;
import com.dorrerio.nirvana.car.entities.ActivityListCache;
import com.dorrerio.nirvana.car.entities.ActivityPayInfo;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;
import com.dorrerio.nirvana.car.entities.AppShareInfo;
import com.dorrerio.nirvana.car.entities.ArticalEntity;
import com.dorrerio.nirvana.car.entities.AttentionEntity;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.ClassifyEntity;
import com.dorrerio.nirvana.car.entities.ContactInfoEntity;
import com.dorrerio.nirvana.car.entities.ExpenseInfoEntity;
import com.dorrerio.nirvana.car.entities.ExpenseMonthEntity;
import com.dorrerio.nirvana.car.entities.ImageNewsDetailsEntity;
import com.dorrerio.nirvana.car.entities.IntegralResultEntity;
import com.dorrerio.nirvana.car.entities.IntegralTaskOuterEntity;
import com.dorrerio.nirvana.car.entities.LiveDetailEntity;
import com.dorrerio.nirvana.car.entities.LiveInfoEntity;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.MyExpenseConvertEntity;
import com.dorrerio.nirvana.car.entities.MyMvResultEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.NewsListCache;
import com.dorrerio.nirvana.car.entities.OrderApplyResultEntity;
import com.dorrerio.nirvana.car.entities.OrderDeductionEntity;
import com.dorrerio.nirvana.car.entities.OrganizationEntity;
import com.dorrerio.nirvana.car.entities.RecommendEntity;
import com.dorrerio.nirvana.car.entities.RichTextEntity;
import com.dorrerio.nirvana.car.entities.SearchUserEntity;
import com.dorrerio.nirvana.car.entities.UnreadEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.entities.VersionEntity;
import com.dorrerio.nirvana.car.entities.VideoDetailsEntity;
import com.dorrerio.nirvana.car.entities.VideoItemEntity;
import com.dorrerio.nirvana.car.entities.VideoListCache;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsEntity;
import com.dorrerio.nirvana.car.entities.VideoNewsDetailsInfo;
import com.dorrerio.nirvana.car.entities.VideoPayInfo;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.FileUtil;
import com.leo.afbaselibrary.utils.StorageUrlSignUtils;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetService implements StorageUrlSignUtils.OssClientTokenProvider {
    /**
     * Created on the first getInstance call, and every later call returns this same object, so the
     * upload helpers and the OSS client cache are shared across the app.
     */
    private static NetService sInstance;
    /**
     * Maps an OSS endpoint to its client. It is a ConcurrentHashMap so that getOssClient can read
     * it without taking a lock.
     */
    private Map<String, OSSClient> mOssClients;

    public static NetService getInstance() {
        if (sInstance == null) {
            sInstance = new NetService();
        }
        return sInstance;
    }

    private Net mNet;
    private NetUpload netUpload;
    private AliUpload aliUpload;

    private NetService() {
        // The client cache is created first because the OSS setup at the end of the constructor
        // reads and fills it.
        mOssClients = new ConcurrentHashMap<>();
        // mNet must be set before the upload helpers are built, since getApi reads it.
        mNet = Net.getInstance();
        netUpload = new NetUpload(getApi(), new UploadManager());
        aliUpload = new AliUpload(getApi());
        // When StorageUrlSignUtils reports OSS storage, the client for the default NetApi endpoint
        // is built here rather than on first use.
        if (StorageUrlSignUtils.getInstance().beAliOss()) {
            getOssClient(NetApi.endpoint);
        }
    }

    /**
     * Package-private. It asks Net for the API on every call instead of storing its own reference.
     */
    NetApi getApi() {
        return mNet.getApi();
    }

    /**
     * Work starts on the io scheduler, and results, errors and completion arrive on the Android
     * main thread, so subscribers can update views directly. Every public Observable in this class
     * is passed through here.
     */
    private <K> Observable<K> addSchedulers(Observable<K> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void uploadFile(BaseActivity context, byte[] data, String fileName, NetUpload.OnUploadCompletedListener listener) {
        netUpload.uploadFile(context, data, fileName, listener);
    }

    /**
     * Uses true for the allow flag, the same default that uploadFiles without the flag uses.
     */
    public void uploadFile(BaseActivity context, File file, NetUpload.OnUploadCompletedListener listener) {
        netUpload.uploadFile(context, file, listener, true);
    }

    /**
     * Works like the overload above, but the caller chooses the flag, and the file size is logged
     * in readable form before the upload starts.
     */
    public void uploadFile(BaseActivity context, File file, NetUpload.OnUploadCompletedListener listener, boolean allow) {
        com.orhanobut.logger.Logger.i("upload File size:%s", FileUtil.convertFileSize(file.length()));
        netUpload.uploadFile(context, file, listener, allow);
    }

    public void uploadFiles(BaseActivity context, List<File> files, NetUpload.OnUploadCompletedListener listener) {
        netUpload.uploadFiles(context, files, listener, true);
    }

    public void uploadFiles(BaseActivity context, List<File> files, NetUpload.OnUploadCompletedListener listener, boolean allow) {
        netUpload.uploadFiles(context, files, listener, allow);
    }

    /**
     * Goes through AliUpload instead of NetUpload, with the flag fixed to true. No overload lets
     * the caller change it.
     */
    public void uploadFileByAli(BaseActivity context, File file, AliUpload.OnUploadCompletedListener listener) {
        aliUpload.uploadFile(context, file, listener, true);
    }

    public void uploadFilesByAli(BaseActivity context, List<File> files, AliUpload.OnUploadCompletedListener listener) {
        aliUpload.uploadFiles(context, files, listener, true);
    }

    public String getUploadResultString(List<String> result) {
        return netUpload.getUploadResultString(result);
    }

    public Observable<UnreadEntity> unreadNumber() {
        return addSchedulers(getApi().unreadNumber());
    }

    /**
     * Page size is fixed at 30. Only the page number comes from the caller.
     */
    public Observable<PageListEntity<MessageEntity>> messages(int page) {
        return addSchedulers(getApi().messages(page, 30));
    }

    public Observable<JsonElement> messageRead(long id) {
        return addSchedulers(getApi().messageRead(id));
    }

    public Observable<MessageEntity> messageDetails(long id) {
        return addSchedulers(getApi().messageDetails(id));
    }

    /**
     * The platform is always sent as "ANDROID", as it is for feedback, commonfeedback and
     * createNewLive.
     */
    public Observable<String> bindPushId(String pushId) {
        return addSchedulers(getApi().bindPushId(pushId, "ANDROID"));
    }

    /**
     * Sends the installed version code as a string. Before the subscriber sees the result, the
     * returned download URL is replaced with the signed form from StorageUrlSignUtils. doOnNext
     * changes the entity in place on the io thread, before the switch to the main thread, so the
     * subscriber only ever receives the signed URL.
     */
    public Observable<VersionEntity> getLatestVersion(Context context) {
        return addSchedulers(getApi().getLatestVersion("ANDROID", String.valueOf(AFUtil.getVersionCode(context)))
                .doOnNext(entity -> entity.setUrl(StorageUrlSignUtils.getInstance().signUrl(App.getContext(), entity.getUrl()))));
    }

    public Observable<RichTextEntity> richText(String key) {
        return addSchedulers(getApi().richText(key));
    }

    public Observable<JsonElement> videoPlay(long id, String type) {
        return addSchedulers(getApi().videoPlay(id, type));
    }

    public Observable<LoginResultEntity> login(String type, String account, String code, String avatar, String nick) {
        return addSchedulers(getApi().login(type, account, code, avatar, nick));
    }

    public Observable<JsonElement> getVerifyCode(String mobile, String type) {
        return addSchedulers(getApi().getVerifyCode(mobile, type));
    }

    public Observable<String> bindOperate(boolean bind, String thirdId, String type) {
        return addSchedulers(getApi().bindOperate(bind, thirdId, type));
    }

    public Observable<String> feedback(String content, String images) {
        return addSchedulers(getApi().feedback(content, images, "ANDROID"));
    }

    public Observable<JsonElement> commonfeedback(String content, String images, String mobile) {
        return addSchedulers(getApi().commonfeedback(content, images, "ANDROID", mobile));
    }


    public Observable<String> videoAsking(long id, String content, String images, String mobile,
                                          String email, boolean isMobile, boolean isEmail, boolean isOpen, boolean update) {
        return addSchedulers(getApi().videoAsking(id, content, images, mobile, email, isMobile, isEmail, isOpen, update));
    }

    public Observable<LoginResultEntity> profile() {
        return addSchedulers(getApi().profile());
    }

    public Observable<ContactInfoEntity> getContactInfo() {
        return addSchedulers(getApi().getContactInfo());
    }

    public Observable<OrganizationEntity> organizationHome(long id) {
        return addSchedulers(getApi().organizationHome(id));
    }

    public Observable<IntegralResultEntity> integralDetails(int page, int size) {
        return addSchedulers(getApi().integralDetails(page, size));
    }

    public Observable<MyMvResultEntity> getMyMvList(int page, int size) {
        return addSchedulers(getApi().getMyMvList(page, size));
    }

    public Observable<NetPageResultEntity<AttentionEntity>> getMyFollowList(int page, int size) {
        return addSchedulers(getApi().getMyFollowList(page, size));
    }

    public Observable<PageListEntity<LiveInfoEntity>> getMyLives(int page) {
        return addSchedulers(getApi().getMyLives(page, 30));
    }

    public Observable<NetPageResultEntity<ArticalEntity>> getMyCollectionList(int page) {
        return addSchedulers(getApi().getMyCollectionList(page, 30));
    }

    public Observable<String> bindNewMobile(String token, String mobile, String code) {
        return addSchedulers(getApi().bindNewMobile(token, mobile, code));
    }

    public Observable<PageListEntity<VideoItemEntity>> getMyVideoList(int page) {
        return addSchedulers(getApi().getMyVideoList(page, 30));
    }

    public Observable<NetPageResultEntity<ArticalEntity>> getMechanismList(long id, int page) {
        return addSchedulers(getApi().getMechanismList(id, page, 30));
    }


    public Observable<NetPageResultEntity<ActiveEntity>> getMyActiveList(int page, int size) {
        return addSchedulers(getApi().getMyActiveList(page, size));
    }

    public Observable<NetPageResultEntity<ActiveEntity>> getMechanismActiveList(long id, int page) {
        return addSchedulers(getApi().getMechanismActiveList(id, page, 30));
    }

    /**
     * Turns the raw expense page into a MyExpenseConvertEntity. Month totals become a map keyed by
     * the label that TimeUtil.getYmCh gives each month. Each expense item gets the same kind of
     * label in ymStr, so items can be matched to their month's total.
     */
    public Observable<MyExpenseConvertEntity> getMyExpenseList(int page, int size, Long date) {
        return addSchedulers(getApi().getMyExpenseList(page, size, date)
                .map(netPageResultEntity -> {
                    List<ExpenseMonthEntity> monthEntities = netPageResultEntity.getMonthList();
                    // If two months format to the same label, the later month's total overwrites
                    // the earlier one. When the month list is empty, the map stays empty rather
                    // than null.
                    HashMap<String, Long> map = new HashMap<>();
                    if (CommonUtil.isNotEmpty(monthEntities)) {
                        for (ExpenseMonthEntity entity : monthEntities) {
                            map.put(TimeUtil.getYmCh(entity.getMonth()), entity.getTotal());
                        }
                    }

                    List<ExpenseInfoEntity> infoEntities = netPageResultEntity.getInfoList();
                    // Items are only labelled when the list is non-empty. Either way, the list is
                    // passed on as received.
                    if (CommonUtil.isNotEmpty(infoEntities)) {
                        for (ExpenseInfoEntity entity : infoEntities) {
                            entity.setYmStr(TimeUtil.getYmCh(entity.getCreateTime()));
                        }
                    }
                    // Total pages and total count are copied unchanged from the server page.
                    return new MyExpenseConvertEntity(netPageResultEntity.getTotalPages(),
                            netPageResultEntity.getTotal(), map, infoEntities);
                })
        );
    }

    public Observable<IntegralTaskOuterEntity> integralTask() {
        return addSchedulers(getApi().integralTask());
    }

    public Observable<AppShareInfo> shareInfo(AppShareInfo shareInfo) {
        // A non-null shareInfo is emitted again as it is, so callers that already hold one skip
        // the network call. Only null triggers a request to the API.
        return addSchedulers(shareInfo != null ? Observable.just(shareInfo) : getApi().shareInfo());
    }

    public Observable<UserEntity> modifyProfile(String avatar, String nick, String fullName, String sex,
                                                String company, String position, String email) {
        return addSchedulers(getApi().modifyProfile(avatar, nick, fullName, sex, company, position, email));
    }

    /**
     * avatar, nick and sex are sent as null. Only the full name, email, company and position are
     * supplied by this overload.
     */
    public Observable<UserEntity> modifyProfile(String fullName, String email, String company, String position) {
        return addSchedulers(getApi().modifyProfile(null, null, fullName, null, company, position, email));
    }

    public Observable<String> changePassword(String oldPassword, String newPassword) {
        return addSchedulers(getApi().changePassword(oldPassword, newPassword));
    }

    /**
     * The argument order differs from the API call. newPassword comes first here but is sent last,
     * after mobile and checkCode.
     */
    public Observable<String> resetPassword(String newPassword, String mobile, String checkCode) {
        return addSchedulers(getApi().resetPassword(mobile, checkCode, newPassword));
    }

    public Observable<String> bindMobile(String mobile, String checkCode) {
        return addSchedulers(getApi().bindMobile(mobile, checkCode));
    }

    public Observable<JsonElement> changeFollow(long followId, boolean isFollow) {
        return addSchedulers(getApi().changeFollow(followId, isFollow));
    }

    public Observable<JsonElement> thumb(long thumbId, String thumbType, boolean isThumb) {
        return addSchedulers(getApi().thumb(thumbId, thumbType, isThumb));
    }

    public Observable<JsonElement> collect(long collectId, String collectType, boolean isCollect) {
        return addSchedulers(getApi().collect(collectId, collectType, isCollect));
    }

    public Observable<String> logout() {
        return addSchedulers(getApi().logout());
    }

    public void tryUrlSignInfo(Context context) {
        StorageUrlSignUtils.getInstance().tryUrlSignInfo(context);
    }

    @Override
    public OSSClient getOssClient(String endpoint) {
        // The fast path reads the cache without locking. Only a miss goes on to the synchronized
        // method.
        OSSClient client = mOssClients.get(endpoint);
        return client == null ? getOssClientDeal(endpoint) : client;
    }

    /**
     * Checks the cache again under the lock, so two threads that miss at the same moment still
     * create only one client for an endpoint. Each new client gets its own
     * CustomOssAuthCredentialsProvider and the application context.
     */
    private synchronized OSSClient getOssClientDeal(String endpoint) {
        OSSClient client = mOssClients.get(endpoint);
        if (client == null) {
            CustomOssAuthCredentialsProvider provider = new CustomOssAuthCredentialsProvider();
            client = new OSSClient(App.getContext(), endpoint, provider);
            mOssClients.put(endpoint, client);
        }
        return client;
    }

    public Observable<AdvertisionEntity> advertising() {
        return addSchedulers(getApi().advertising());
    }

    public Observable<OrderDeductionEntity> deductionMoney(long id, String type) {
        return addSchedulers(getApi().deductionMoney(id, type));
    }

    public Observable<PayResultEntity> orderPay(long id, String type, boolean isIntegral, String payType) {
        // Stamps the requested payType onto the server's result, so the subscriber receives the
        // chosen channel together with the payment data.
        return addSchedulers(getApi().orderPay(id, type, isIntegral, payType)
                .map(entity -> {
                    entity.setPayType(payType);
                    return entity;
                })
        );
    }

    public Observable<PageListEntity<LiveInfoEntity>> getLiveList(String keyWord, String timeType, int page) {
        return addSchedulers(getApi().getLiveList(keyWord, timeType, page, 30));
    }

    public Observable<LiveDetailEntity> getLiveDetail(long liveId) {
        return addSchedulers(getApi().getLiveDetail(liveId));
    }

    public Observable<JsonElement> liveSubscribe(long liveId) {
        return addSchedulers(getApi().liveSubscribe(liveId));
    }

    /**
     * Start and end times are passed through as given. "ANDROID" is appended as the last argument.
     */
    public Observable<JsonElement> createNewLive(String title, String intro, long startTime, long endTime, String honoredGuest) {
        return addSchedulers(getApi().createNewLive(title, intro, startTime, endTime, honoredGuest, "ANDROID"));
    }

    public Observable<List<ClassifyEntity>> classifies(String type) {
        return addSchedulers(getApi().classifies(type));
    }

    public Observable<JsonElement> shareSucceed(long id, String shareType) {
        return addSchedulers(getApi().shareSucceed(id, shareType));
    }

    public Observable<List<BannerEntity>> bannerList(String type) {
        return addSchedulers(getApi().bannerList(type));
    }

    /**
     * Page 1 fetches banners and the first item page in parallel with zip and emits one
     * NewsListCache once both have arrived. If either request fails, the whole result fails. Later
     * pages skip the banner request and carry null in its place. For example,
     * newsList("ATTENTION", 1) zips bannerList("ATTENTION") with attentionNewsList("ATTENTION", 1,
     * 30), while a type T on page 2 only calls newsList(T, 2, 30).
     */
    public Observable<NewsListCache> newsList(String type, int page) {
        return addSchedulers(page == 1 ?
                Observable.zip(getApi().bannerList(type), getNewsListApi(type, page),
                        (bannerEntities, itemEntities) -> new NewsListCache(bannerEntities, itemEntities)) :
                getNewsListApi(type, page).map(entity -> new NewsListCache(null, entity)));
    }

    /**
     * Only the exact type "ATTENTION" uses the attention endpoint. TextUtils.equals treats a null
     * type as unequal, so null goes to the plain news list.
     */
    private Observable<PageListEntity<NewItemEntity>> getNewsListApi(String type, int page) {
        return TextUtils.equals("ATTENTION", type) ?
                getApi().attentionNewsList(type, page, 30) :
                getApi().newsList(type, page, 30);
    }

    /**
     * Location, area code and key word are passed through with page size 30. This overload never
     * fetches banners.
     */
    public Observable<PageListEntity<ActivityItemEntity>> activityList(String keyWord, double longitude, double latitude,
                                                                       String adCode, String type, int page) {
        return addSchedulers(getApi().activityList(keyWord, longitude, latitude, adCode, type, page, 30));
    }

    /**
     * type doubles as the banner type, and the key word is always null in this overload.
     * Page 1 pairs banners with the first page, as in newsList.
     */
    public Observable<ActivityListCache> activityList(double longitude, double latitude,
                                                      String adCode, String type, int page) {
        return addSchedulers(page == 1 ?
                Observable.zip(getApi().bannerList(type), getApi().activityList(null, longitude, latitude,
                        adCode, type, page, 30),
                        (bannerEntities, itemEntities) -> new ActivityListCache(bannerEntities, itemEntities)) :
                getApi().activityList(null, longitude, latitude, adCode, type, page, 30)
                        .map(entity -> new ActivityListCache(null, entity)));
    }

    public Observable<PageListEntity<NewItemEntity>> newsSearch(String searching, int page) {
        return addSchedulers(getApi().newsSearch(searching, page, 30));
    }

    public Observable<PageListEntity<SearchUserEntity>> searchUser(String keyword, String type, int page) {
        return addSchedulers(getApi().searchUser(keyword, type, page, 30));
    }

    public Observable<ActivityDetailsEntity> activityDetails(long activityId) {
        return addSchedulers(getApi().activityDetails(activityId));
    }

    public Observable<ActivityApplyInfo> activityApplyInfo(long activityId) {
        // Details and apply info are requested in parallel and combined by ActivityApplyInfo's
        // two-argument constructor. An error from either call fails the combined result.
        return addSchedulers(Observable.zip(getApi().activityDetails(activityId), getApi().activityApplyInfo(activityId),
                ActivityApplyInfo::new));
    }

    public Observable<OrderApplyResultEntity> activityApply(long activityId, String fullName, String mobile,
                                                            String email, String companyName, String position) {
        return addSchedulers(getApi().activityApply(activityId, fullName, mobile, email, companyName, position));
    }

    public Observable<ActivityPayInfo> activityPayInfo(long activityId) {
        // The deduction is requested with the fixed type "ACTIVITY". videoPayInfo does the same
        // with "VIDEO", and both zip the deduction with the matching details.
        return addSchedulers(Observable.zip(getApi().activityDetails(activityId), getApi().deductionMoney(activityId, "ACTIVITY"),
                ActivityPayInfo::new));
    }

    /**
     * The type becomes the banner type and is also sent as the video type of the API call. The
     * key word is always null here.
     */
    public Observable<VideoListCache> videoList(String type, int page) {
        return addSchedulers(page == 1 ?
                Observable.zip(getApi().bannerList(type), getApi().videoList(null, type, null, page,
                        30), (bannerEntities, itemEntities) -> new VideoListCache(bannerEntities, itemEntities)) :
                getApi().videoList(null, type, null, page, 30).map(entity -> new VideoListCache(null, entity)));
    }

    /**
     * Unlike the two-argument videoList, this overload returns the bare page and never requests
     * banners. Key word and publishId are passed through as given.
     */
    public Observable<PageListEntity<VideoItemEntity>> videoList(String keyWord, String type, Long publishId, int page) {
        return addSchedulers(getApi().videoList(keyWord, type, publishId, page, 30));
    }

    public Observable<PageListEntity<LiveInfoEntity>> mechanismLiveList(Long organizationId, int page) {
        return addSchedulers(getApi().mechanismLiveList(organizationId, page, 30));
    }

    public Observable<JsonElement> videoUploading(String title, String type, String content, String author, boolean authorization) {
        return addSchedulers(getApi().videoUploading(title, type, content, author, authorization));
    }

    public Observable<VideoDetailsEntity> videoDetails(long videoId) {
        return addSchedulers(getApi().videoDetails(videoId));
    }

    public Observable<VideoPayInfo> videoPayInfo(long videoId) {
        return addSchedulers(Observable.zip(getApi().videoDetails(videoId), getApi().deductionMoney(videoId, "VIDEO"),
                VideoPayInfo::new));
    }

    public Observable<VideoNewsDetailsInfo> videoNewsInfo(long newsId) {
        // The two requests run one after the other, because the second needs the publishId from
        // the news details. The details are then emitted paired with the publisher's video news
        // for the same newsId.
        return addSchedulers(getApi().videoNewsDetails(newsId)
                .flatMap(videoNewsDetailsEntity -> getVideoInfoObservable(videoNewsDetailsEntity, newsId)));
    }

    /**
     * Observable.just wraps the details that are already loaded so that zip can pair them with the
     * organization request. No scheduler is applied here because the outer chain in videoNewsInfo
     * already has one.
     */
    private ObservableSource<VideoNewsDetailsInfo> getVideoInfoObservable(VideoNewsDetailsEntity videoNewsDetailsEntity, long newsId) {
        return Observable.zip(Observable.just(videoNewsDetailsEntity),
                getApi().organizationVideoNews(videoNewsDetailsEntity.getPublishId(), newsId),
                VideoNewsDetailsInfo::new);
    }

    public Observable<ImageNewsDetailsEntity> imageNewsDetails(long id) {
        return addSchedulers(getApi().imageNewsDetails(id));
    }

    public Observable<RecommendEntity> recommends() {
        return addSchedulers(getApi().recommends());
    }

    public Observable<PageListEntity> recommendNews(int page) {
        // The identity map only changes the stream's type to the raw PageListEntity this method
        // returns, and items pass through unchanged. The three recommend methods below do the
        // same.
        return addSchedulers(getApi().recommendNews(page, 30)
                .map(entity -> entity));
    }

    public Observable<PageListEntity> recommendVideos(int page) {
        return addSchedulers(getApi().recommendVideos(page, 30)
                .map(entity -> entity));
    }

    public Observable<PageListEntity> recommendLives(int page) {
        return addSchedulers(getApi().recommendLives(page, 30)
                .map(entity -> entity));
    }

    public Observable<PageListEntity> recommendActivities(int page) {
        return addSchedulers(getApi().recommendActivities(page, 30)
                .map(entity -> entity));
    }
}
