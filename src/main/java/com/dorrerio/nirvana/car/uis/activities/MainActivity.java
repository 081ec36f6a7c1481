/*
 * Runs the app's main screen: a tab bar of five fragments, plus start-up work that registers for
 * EventBus events, binds the push registration id, opens pages carried in intent extras, starts
 * one location fix, checks for a new version and fetches the unread-message count. currentTag and
 * currentFragment track the selected tab's fragment. They are set in onTabSelected and looked up
 * lazily in onResume, onPause and onActivityResult. The unread count goes to the badge of tab
 * index 4 and to every HomepageFragment and MineFragment in the fragment manager. A location fix
 * is stored in AppContent and passed to HomepageFragment.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.ReceivedPushEntity;
import com.dorrerio.nirvana.car.entities.RegionEntity;
import com.dorrerio.nirvana.car.entities.RegisterIdEntity;
import com.dorrerio.nirvana.car.entities.SchemeOpenInfo;
import com.dorrerio.nirvana.car.entities.TabEntity;
import com.dorrerio.nirvana.car.entities.UnreadEntity;
import com.dorrerio.nirvana.car.entities.VersionEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.Net;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.message.MessagesListActivity;
import com.dorrerio.nirvana.car.uis.fragments.main.HomepageFragment;
import com.dorrerio.nirvana.car.uis.fragments.main.LiveFragment;
import com.dorrerio.nirvana.car.uis.fragments.main.MineFragment;
import com.dorrerio.nirvana.car.uis.fragments.main.RecommendFragment;
import com.dorrerio.nirvana.car.uis.fragments.main.VideoFragment;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.LocationUtils;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.fragments.BaseFragment;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.leo.afbaselibrary.widgets.TabStripView;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class MainActivity extends BaseActivity implements TabStripView.OnTabSelectedListener, AMapLocationListener {
    /**
     * Assigned by MainActivity_ViewBinding, which is why it is not private; it is null after that
     * binding is unbound.
     */
    TabStripView tabBar;

    /**
     * Cached fragment of the selected tab; it stays null until one of the lifecycle methods or
     * onTabSelected resolves it from currentTag.
     */
    private BaseFragment currentFragment;
    /**
     * Tag of the selected tab, compared with the label strings passed to addTab.
     */
    private String currentTag;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long logTime;

    @Override
    public int getContentViewId() {
        // The status bar is made transparent here, before the layout id is handed back for
        // inflation.
        StatusBarUtil.setTransparent(this, false);
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts on the first tab's label, so a lazy lookup before any tab selection finds the
        // first tab's fragment.
        currentTag = "图文";
        // The order of addTab calls fixes the tab indices: 0 is the first tab that back-press
        // returns to, and 4 is the last tab, whose badge shows unread messages.
        initTab(savedInstanceState);
        initPushId();
        // Each extra is handled on its own; a missing extra gives null and that handler does
        // nothing, so one intent can open up to three pages.
        dealOpenActivity(getIntent().getParcelableExtra("PUSH_MESSAGE"));
        dealOpenRecommend(getIntent().getParcelableExtra("PUSH_RECOMMEND"));
        dealOpenScheme(getIntent().getParcelableExtra("openResources"));
        startLocation();
        checkVersion();
        requestMessageUnread();
    }

    private void dealOpenScheme(SchemeOpenInfo schemeOpenInfo) {
        // Both a null and an empty scheme info are ignored.
        if (schemeOpenInfo != null && !schemeOpenInfo.isEmpty()) {
            JumpUtils.getInstance().openSchemePage(this, schemeOpenInfo);
        }
    }

    private void initTab(Bundle savedInstanceState) {
        tabBar.addTab(HomepageFragment.class, new TabStripView.TabParam(R.color.transparent, R.drawable.ic_table_home_nor, R.drawable.ic_table_home_sec, "图文"));
        tabBar.addTab(VideoFragment.class, new TabStripView.TabParam(R.color.transparent, R.drawable.ic_table_mv_nor, R.drawable.ic_table_mv_sec, "视频"));
        tabBar.addTab(RecommendFragment.class, new TabStripView.TabParam(R.color.transparent, R.drawable.img_recommend, R.drawable.img_recommend, "推荐"));
        tabBar.addTab(LiveFragment.class, new TabStripView.TabParam(R.color.transparent, R.drawable.ic_table_live_nor, R.drawable.ic_table_live_sec, "直播预告"));
        tabBar.addTab(MineFragment.class, new TabStripView.TabParam(R.color.transparent, R.drawable.ic_table_me_nor, R.drawable.ic_table_me_sec, "我的"));
        // Saved state is restored only after every tab is added, so a saved selection refers to
        // tabs that already exist.
        tabBar.onRestoreInstanceState(savedInstanceState);
        tabBar.setTabSelectListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(TabEntity entity) {
        if (entity.isExit()) {
            finish();
        } else {
            if (tabBar != null) {
                tabBar.setCurrentSelectedTab(entity.getPos());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterId(RegisterIdEntity entity) {
        initPushId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedPush(ReceivedPushEntity entity) {
        requestMessageUnread();
    }

    private void checkVersion() {
        // Failures are only logged; any result is passed to DownloadApkUtil, which decides whether
        // to offer the new version.
        NetService.getInstance().getLatestVersion(this)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<VersionEntity>() {
                    @Override
                    public void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onResultNext(VersionEntity data) {
                        DownloadApkUtil.getInstance(MainActivity.this).isDownloadNewVersion(MainActivity.this, data, false);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the running activity receives a new intent, only the three page-opening extras are
        // handled again; location, version and unread requests are not repeated.
        super.onNewIntent(intent);
        dealOpenActivity(intent.getParcelableExtra("PUSH_MESSAGE"));
        dealOpenRecommend(intent.getParcelableExtra("PUSH_RECOMMEND"));
        dealOpenScheme(intent.getParcelableExtra("openResources"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resolved lazily because no tab may have been selected yet; the fragment is marked
        // visible again on each resume.
        if (currentFragment == null) {
            currentFragment = tabBar.getCurrentFragment(currentTag);
        }
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only resolves the fragment here; its visibility hint is not cleared.
        if (currentFragment == null) {
            currentFragment = tabBar.getCurrentFragment(currentTag);
        }
    }

    @Override
    protected void onDestroy() {
        // Both the EventBus subscription and the location listener are dropped before the base
        // class tears down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LocationUtils.getInstance(this).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabStripView.ViewHolder holder) {
        // The fragment is looked up by the new tag; choosing the tab labelled 我的 also refreshes
        // the unread count.
        currentTag = holder.tag;
        currentFragment = tabBar.getCurrentFragment(currentTag);
        if (TextUtils.equals("我的", holder.tag)) {
            requestMessageUnread();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to tab 0 and consumes the press. Only on tab 0 does the two-press
        // exit apply.
        if (tabBar != null) {
            if (tabBar.getCurrentSelectedTab() != 0) {
                tabBar.setCurrentSelectedTab(0);
                return;
            }
        }
        // Example: a press at 10000 ms sets logTime; a press at 11500 ms (1500 < 2000) finishes; a
        // press at 12500 ms instead shows the toast again and resets logTime.
        long curTime = System.currentTimeMillis();
        if (curTime - logTime < 2000) {
            finish();
        } else {
            showToast("再按一次退出应用");
            logTime = curTime;
        }

    }


    /**
     * The message entity is passed to MessagesListActivity under the key value_1.
     */
    private void dealOpenActivity(MessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("value_1", messageEntity);
        startActivity(MessagesListActivity.class, bundle);
    }

    private void dealOpenRecommend(MessageEntity recommendEntity) {
        if (recommendEntity == null) {
            return;
        }
        JumpUtils.getInstance().onMessageClick(this, recommendEntity);
    }

    private void initPushId() {
        // Binding needs a login token; without one nothing is sent.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            return;
        }
        // The saved id is preferred; otherwise JPush's current registration id is read and saved,
        // even when it is empty.
        String pushId = DataSharedPreferences.getJPushId();
        if (TextUtils.isEmpty(pushId)) {
            pushId = JPushInterface.getRegistrationID(this);
            DataSharedPreferences.setJPushId(pushId);
        }
        // An empty id stops here; a later RegisterIdEntity event calls this method again.
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        // Reads the id back from preferences, which holds the value saved above; both outcomes are
        // only logged.
        NetService.getInstance().bindPushId(DataSharedPreferences.getJPushId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException error) {
                        Logger.d("JPush", "[JPush] 绑定 Registration Id 失败");
                    }

                    @Override
                    public void onResultNext(String data) {
                        Logger.d("JPush", "[JPush] 绑定 Registration Id 成功");
                    }
                });
    }

    public void requestMessageUnread() {
        // Without a token no request is made, and the badge and fragment counts are reset to 0.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            tabBar.setTabUnread(4, 0);
            updateHomepageUnread(0);
        } else {
            NetService.getInstance().unreadNumber()
                    .compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<UnreadEntity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // On failure the error is shown and the counts are reset to 0, so a
                            // stale number is not left on screen.
                            MainActivity.this.showToast(ex.getDisplayMessage());
                            tabBar.setTabUnread(4, 0);
                            updateHomepageUnread(0);
                        }

                        @Override
                        public void onResultNext(UnreadEntity data) {
                            // The same count goes to the tab badge and to the fragments.
                            tabBar.setTabUnread(4, data.getMessageUnread());
                            updateHomepageUnread(data.getMessageUnread());
                        }
                    });
        }
    }

    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermission(new CheckPermListener() {
            @Override
            public void agreeAllPermission() {
            }
        }, "正常使用APP，需要以下权限", permissions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved after super so the tab bar's state sits in the same bundle that initTab restores
        // from.
        tabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the selected tab's fragment, which is resolved lazily as in
        // onResume; with no fragment they stop here.
        if (currentFragment == null) {
            currentFragment = tabBar.getCurrentFragment(currentTag);
        }
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startLocation() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The listener is registered before the permission check, and location starts only after
        // the permission callback, so the first fix reaches onLocationChanged.
        LocationUtils.getInstance(this).register(this, this);
        checkPermission(() -> LocationUtils.getInstance(this).startLocation(),
                "需要允许定位相关权限用于获取活动预告",
                permissions);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // The first success stops and unregisters, so location is taken once per registration.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Copies the fix into a RegionEntity, using the AOI name as its name.
                RegionEntity regionEntity = new RegionEntity();
                regionEntity.setLongitude(aMapLocation.getLongitude());
                regionEntity.setLatitude(aMapLocation.getLatitude());
                regionEntity.setName(aMapLocation.getAoiName());
                regionEntity.setCity(aMapLocation.getCity());
                regionEntity.setAdCode(aMapLocation.getAdCode());
                regionEntity.setAddress(aMapLocation.getAddress());
                regionEntity.setDistrict(aMapLocation.getDistrict());
                LocationUtils.getInstance(this).stopLocation();
                LocationUtils.getInstance(this).unregister(this);
                updateHomepageLocation(regionEntity);
            } else {
                // A failed fix is logged with its code and info; the listener stays registered and
                // location keeps running.
                Logger.e(String.format("AmapError：\n\tlocation Error\n\t\tErrCode:%s\n\t\terrInfo:%s",
                        aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            }
        } else {
            Logger.e("AmapError：\n\tlocation Error\n\t\tErrCode:null\n\t\terrInfo:null");
        }
    }

    private void updateHomepageLocation(RegionEntity regionEntity) {
        // The region is stored in AppContent and pushed to every HomepageFragment now in the
        // fragment manager; fragments added later get nothing from this call.
        AppContent.getInstance().setLocation(regionEntity);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomepageFragment) {
                ((HomepageFragment) fragment).onLocationResult(regionEntity);
            }
        }
    }

    private void updateHomepageUnread(long unreadNumber) {
        // Each HomepageFragment and MineFragment present receives the count; other fragments are
        // skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomepageFragment) {
                ((HomepageFragment) fragment).onMessageUnread(unreadNumber);
            } else if (fragment instanceof MineFragment) {
                ((MineFragment) fragment).onMessageUnread(unreadNumber);
            }
        }
    }
}
