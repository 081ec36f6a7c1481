package com.leo.afbaselibrary.uis.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every activity. onCreate puts the screen on ActivityUtil's stack, sets the content view
 * from getContentViewId(), calls statusbarLightMode(), binds with ButterKnife and then calls
 * init(savedInstanceState). onDestroy disposes the streams composed with bindLifeCycle(), closes
 * the progress dialog, unbinds and leaves the stack. onClick finishes on @id/pre_v_back.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public interface CheckPermListener {
        void agreeAllPermission();
    }

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final SparseArray<Pair<CheckPermListener, String>> mPermissionRequests = new SparseArray<>();
    private int mNextPermissionRequest = 1;
    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;
    private long mLastClickTime;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.push(this);
        setContentView(getContentViewId());
        statusbarLightMode();
        mUnbinder = ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        ActivityUtil.remove(this);
        super.onDestroy();
    }

    /** Status bar styling hook; by default the bar is left as the theme and layout made it. */
    protected void statusbarLightMode() {
    }

    /** Disposes the stream when this activity is destroyed. */
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        return upstream -> upstream.doOnSubscribe(mDisposables::add);
    }

    public void showToast(String msg) {
        ToastUtils.toast(this, msg);
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showProgressDialog(@StringRes int resId) {
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.showLoading(msg);
    }

    public void hideProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** extras may be null. */
    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(intent(cls, extras));
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResult(intent(cls, extras), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** True for a click within 500 ms of the last accepted one: the caller drops it. */
    public boolean beFastClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Runs the listener once every permission is granted: at once when they already are,
     * otherwise after the user grants all of them. When any is refused the rationale is shown as a
     * toast and the listener does not run.
     */
    public void checkPermission(CheckPermListener listener, String rationale, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.agreeAllPermission();
            return;
        }
        int requestCode = mNextPermissionRequest++ & 0xff;
        mPermissionRequests.put(requestCode, new Pair<>(listener, rationale));
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Pair<CheckPermListener, String> request = mPermissionRequests.get(requestCode);
        if (request == null) {
            return;
        }
        mPermissionRequests.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.first.agreeAllPermission();
        } else {
            showToast(request.second);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }
}
