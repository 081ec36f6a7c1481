/*
 * Ties a fragment's view setup, ButterKnife binding, RxJava subscriptions and a lazily built
 * loading dialog to the view lifecycle. onCreateView inflates the subclass layout and binds it,
 * onViewCreated then runs init, and onDestroyView disposes the streams, closes the dialog and
 * undoes the binding. Subclasses supply only a layout id and init, and use the helpers for toasts,
 * progress and starting screens.
 */
package com.leo.afbaselibrary.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every fragment: inflates getContentViewId(), binds it with ButterKnife, then calls
 * init(savedInstanceState) from onViewCreated. Streams composed with bindLifeCycle() are disposed
 * and the binding is undone when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private Unbinder mUnbinder;
    /**
     * One container per view lifetime. A disposed CompositeDisposable disposes anything added to
     * it at once, so onCreateView swaps in a new one.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private LoadingDialog mLoadingDialog;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // A fragment returning from the back stack gets onDestroyView and then onCreateView again.
        // Without a new container, streams bound after that would be cut off as soon as they
        // subscribe.
        if (mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the binding made in onCreateView, so init can use bound fields and getView().
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops stream callbacks before the bound views are released below.
        mDisposables.dispose();
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /** Disposes the stream when this fragment's view is destroyed. */
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        // Use with compose(bindLifeCycle()). Nothing is tracked until subscribe, when the
        // Disposable joins the container of the current view.
        return upstream -> upstream.doOnSubscribe(d -> mDisposables.add(d));
    }

    public void showToast(String msg) {
        ToastUtils.toast(getContext(), msg);
    }

    public void showProgressDialog(@StringRes int resId) {
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String msg) {
        // A detached fragment has no context, so no dialog is built and the call does nothing.
        if (getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
            // Set only when the dialog is created; later calls reuse the same instance with a new
            // message.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.showLoading(msg);
    }

    public void hideProgress() {
        // hideProgress also runs from onDestroyView, so it must cope with a dialog that was never
        // created or shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** extras may be null. */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }
}
