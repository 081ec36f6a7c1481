// Stand-in for the preview library's com.previewlibrary.view.BasePhotoFragment: one preview page.
// The picture goes into the ImageView with id "photoView"; a layout without one gets an ImageView
// put under everything else in the view with id "rootView" (else in the fragment's root). It loads
// with Glide, the view with id "loading" hides when the load ends, and a tap on the picture closes
// the preview. Subclasses may inflate their own layout and must call super.onViewCreated.
package com.previewlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.entity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {
    private static final String KEY_ITEM = "previewlibrary.item";

    protected ImageView imageView;
    private View loading;

    /** A page of the given fragment class showing one picture. */
    public static BasePhotoFragment getInstance(Context context, String fragmentClass, IThumbViewInfo info) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_ITEM, info);
        return (BasePhotoFragment) Fragment.instantiate(context,
                fragmentClass == null ? BasePhotoFragment.class.getName() : fragmentClass, args);
    }

    public IThumbViewInfo getBeanViewInfo() {
        return getArguments() == null ? null : (IThumbViewInfo) getArguments().getParcelable(KEY_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        loading = new ProgressBar(inflater.getContext());
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        View host = byName(rootView, "rootView");
        ViewGroup group = (ViewGroup) (host instanceof ViewGroup ? host : rootView);
        View namedLoading = byName(rootView, "loading");
        if (namedLoading != null) {
            loading = namedLoading;
        }
        group.setBackgroundColor(Color.BLACK);
        View photo = byName(rootView, "photoView");
        if (photo instanceof ImageView) {
            imageView = (ImageView) photo;
        } else {
            imageView = new ImageView(rootView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            group.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        imageView.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        IThumbViewInfo info = getBeanViewInfo();
        Glide.with(this).load(info == null ? null : info.getUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideLoading();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hideLoading();
                return false;
            }
        }).into(imageView);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** The view with the app-defined id of this name, if the layout has one. */
    private static View byName(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }
}
