/*
 * Runs the launch screen. It initializes app-wide state, requests the current ad and, when a
 * countdown ends, opens MainActivity, passing on any recognised deep link. A fresh ad from the
 * network is cached; on error the cached one is used. A usable ad is shown from its downloaded
 * file if present; otherwise it loads from its picture URL while the file downloads to the path a
 * later launch checks. Each startCountDown call replaces the running timer, and isFinishedByUser
 * allows only one navigation away from this screen.
 */
package com.dorrerio.nirvana.car.uis.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;
import com.dorrerio.nirvana.car.entities.SchemeOpenInfo;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.user.AdvertisionActivity;
import com.dorrerio.nirvana.car.utils.PathUtils;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class LoadingActivity extends BaseActivity {

    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_ad)
    TextView tvAd;
    @BindView(R.id.img_ad)
    ImageView imgAdvertision;
    /**
     * Milliseconds left before navigation; it drops by 1000 each tick, and reaching zero or below
     * triggers the jump.
     */
    private long countDownTime;
    private Disposable countDownDisposable;
    /**
     * Set once the screen has navigated away or is being destroyed. After that, no new countdown
     * starts and neither navigation path runs again.
     */
    private boolean isFinishedByUser = false;

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        AppContent.getInstance().init(this);
        NetService.getInstance().tryUrlSignInfo(this);
        NetService.getInstance().advertising()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<AdvertisionEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the last cached ad is used instead. With none saved, this
                        // does nothing and the one-second timer from init stays in charge.
                        onAdvertisionSuccess(DataSharedPreferences.getAdvertision());
                    }

                    @Override
                    public void onResultNext(AdvertisionEntity advertision) {
                        DataSharedPreferences.saveAdvertision(advertision);
                        onAdvertisionSuccess(advertision);
                    }
                });
        // Navigates after about one second unless an ad arrives and resets the timer.
        startCountDown(1000L);
    }

    private void onAdvertisionSuccess(AdvertisionEntity advertision) {
        // An ad that is missing or not usable leaves the running timer untouched.
        if (advertision != null && advertision.isUseable()) {
            File file = PathUtils.getAdvertisionDownloadFile(advertision);
            if (file != null && file.exists()) {
                GlideUtils.loadDrawable(this, file, true, new GlideUtils.BitmapReadyCallBack() {
                    @Override
                    public void onBitmapReady(Drawable resource, int maxWidth, int maxHeight) {
                        Logger.i("from download");
                        showAdertision(resource);
                    }

                    @Override
                    public void onExceptoin(Exception e) {
                    }
                });
            } else {
                GlideUtils.loadDrawable(this, advertision.getPicture(), true, new GlideUtils.BitmapReadyCallBack() {
                    @Override
                    public void onBitmapReady(Drawable resource, int maxWidth, int maxHeight) {
                        Logger.i("from Glide");
                        showAdertision(resource);
                    }

                    @Override
                    public void onExceptoin(Exception e) {
                    }
                });
                downloadAdertision(advertision);
            }
            // Gives the image one more second to load; if it loads, showAdertision extends the
            // wait to three seconds from then.
            startCountDown(1000L);
        }
    }

    private void downloadAdertision(AdvertisionEntity advertision) {
        File download = PathUtils.getAdvertisionDownloadFile(advertision);
        if (download == null)
            return;
        FileDownloader.getImpl().create(advertision.getPicture())
                .setPath(download.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.i("from pending");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.i("from progress");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Logger.i("from completed");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Logger.i("from paused");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.i("from error");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Logger.i("from warn");
                    }
                }).start();
    }

    private void showAdertision(Drawable drawable) {
        imgAdvertision.setVisibility(View.VISIBLE);
        imgAdvertision.setImageDrawable(drawable);
        tvAd.setVisibility(View.VISIBLE);
        // The cast requires tvSkip to sit in a FrameLayout. Its top margin becomes the status bar
        // height so the skip label clears the bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvSkip.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
            tvSkip.setLayoutParams(layoutParams);
        }
        tvSkip.setVisibility(View.VISIBLE);
        // With 3000 ms the label reads 3, 2, 1, and then 0 at about the third second, when
        // MainActivity opens.
        startCountDown(3000L);
    }

    private void startCountDown(long duration) {
        // Disposing first keeps at most one timer alive, so a later call always replaces an
        // earlier one.
        closeCountDown();
        if (isFinishedByUser) {
            return;
        }
        countDownTime = duration;
        // The first tick comes at 0 ms, and each label shows whole seconds left. For a duration
        // of N ms, navigation happens about N ms later.
        countDownDisposable = Observable.interval(0, 1000L, TimeUnit.MILLISECONDS)
                .compose(bindLifeCycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    tvSkip.setText(String.format("%s 跳过", countDownTime / 1000L));
                    if (countDownTime <= 0) {
                        closeCountDown();
                        startActivity();
                    }
                    // Decremented after the check, so the "0" label appears on the same tick that
                    // navigates.
                    countDownTime -= 1000L;
                });
    }

    private void closeCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        countDownDisposable = null;
    }

    /**
     * The lock together with the flag lets only the first caller, the timer or a skip tap, open
     * MainActivity; later calls do nothing.
     */
    private synchronized void startActivity() {
        if (!isFinishedByUser) {
            startActivity(MainActivity.class, getSchemeBundle());
            isFinishedByUser = true;
            finish();
        }
    }

    private Bundle getSchemeBundle() {
        Bundle bundle = new Bundle();
        Uri data = getIntent().getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            // Only a link with scheme "nirvana", host equal to the package name and path
            // "/openResources" is passed on. Its "type" and "targetId" query values go into a
            // SchemeOpenInfo, which is dropped if isEmpty returns true. Any other link yields an
            // empty bundle.
            if (TextUtils.equals("nirvana", scheme) && TextUtils.equals("com.dorrerio.nirvana.car", host)) {
                try {
                    if (TextUtils.equals("/openResources", path)) {
                        SchemeOpenInfo schemeOpenInfo = new SchemeOpenInfo(data.getQueryParameter("type"), data.getQueryParameter("targetId"));
                        if (!schemeOpenInfo.isEmpty()) {
                            bundle.putParcelable("openResources", schemeOpenInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("scheme跳转出错");
                }
            }
        }
        return bundle;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_loading;
    }

    @OnClick({R.id.tv_skip, R.id.img_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                startActivity();
                break;
            case R.id.img_ad:
                startAdvertision();
                break;
        }
    }

    private void startAdvertision() {
        AdvertisionEntity advertision = DataSharedPreferences.getAdvertision();
        // Tapping the ad works only if the cached ad has a web address and no navigation has
        // happened yet. It opens AdvertisionActivity instead of MainActivity, so any deep link is
        // not passed on.
        if (advertision != null && !TextUtils.isEmpty(advertision.getWeb()) && !isFinishedByUser) {
            isFinishedByUser = true;
            Bundle bundle = new Bundle();
            bundle.putString("title", "广告");
            bundle.putString("url", advertision.getWeb());
            startActivity(AdvertisionActivity.class, bundle);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the timer is disposed, so Glide callbacks that arrive after teardown cannot
        // start a new countdown.
        isFinishedByUser = true;
        closeCountDown();
        super.onDestroy();
    }
}
