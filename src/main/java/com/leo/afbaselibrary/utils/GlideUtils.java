/*
 * Wraps Glide 4 behind static calls. Each call checks the context with with(), turns an empty url
 * into null, applies shared request options and loads into an ImageView or a callback. options()
 * and circleOptions() build the placeholder, error and fallback drawables. CallbackTarget adapts
 * Glide's target to BitmapReadyCallBack for callers that need the drawable and its size rather
 * than a view.
 */
package com.leo.afbaselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Image loading on Glide 4. The boolean of every method is skipMemoryCache: true (banners and the
 * splash ad, large pictures) keeps the decoded picture out of the memory cache; it is still read
 * from the disk cache. Images show a light grey placeholder while loading and on failure;
 * avatars a grey circle.
 */
public final class GlideUtils {
    /**
     * Opaque ARGB grey shared by the rectangular and the circular placeholder.
     */
    private static final int PLACEHOLDER = 0xFFE0E0E0;

    public interface BitmapReadyCallBack {
        void onBitmapReady(Drawable resource, int maxWidth, int maxHeight);

        void onExceptoin(Exception e);
    }

    private GlideUtils() {
    }

    public static void loadImage(Context context, String url, boolean skipMemoryCache, ImageView view) {
        RequestManager glide = with(context);
        // A closed screen or a null view skips the load silently.
        if (glide != null && view != null) {
            // A null model makes Glide show the fallback drawable without starting a request, so
            // an empty url just shows the placeholder.
            glide.load(emptyToNull(url)).apply(options(skipMemoryCache)).into(view);
        }
    }

    public static void loadRoundImage(Context context, String url, boolean skipMemoryCache, ImageView view, int cornerDp) {
        RequestManager glide = with(context);
        if (glide != null && view != null) {
            glide.load(emptyToNull(url))
                    .apply(options(skipMemoryCache).transform(new CenterCrop(), new RoundedCorners(Math.max(1, ScreenUtil.dp2px(cornerDp)))))
                    .into(view);
        }
    }

    /** An empty or null url shows the placeholder avatar. */
    public static void loadAvatarImage(Context context, String url, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null && view != null) {
            // Avatars always use the memory cache (false).
            glide.load(emptyToNull(url)).apply(circleOptions(false)).into(view);
        }
    }

    public static void loadCircleImage(Context context, File file, boolean skipMemoryCache, ImageView view) {
        RequestManager glide = with(context);
        if (glide != null && view != null) {
            glide.load(file).apply(circleOptions(skipMemoryCache)).into(view);
        }
    }

    public static void loadDrawable(Context context, File file, boolean skipMemoryCache, BitmapReadyCallBack callBack) {
        RequestManager glide = with(context);
        if (glide != null) {
            // No placeholder options apply: the drawable goes to the callback, not to a view.
            glide.load(file).apply(new RequestOptions().skipMemoryCache(skipMemoryCache)).into(new CallbackTarget(callBack));
        }
    }

    public static void loadDrawable(Context context, String url, boolean skipMemoryCache, BitmapReadyCallBack callBack) {
        RequestManager glide = with(context);
        if (glide != null) {
            // An empty url becomes null. With no fallback or error drawable set, Glide fails the
            // request, which reaches onExceptoin through CallbackTarget.
            glide.load(emptyToNull(url)).apply(new RequestOptions().skipMemoryCache(skipMemoryCache)).into(new CallbackTarget(callBack));
        }
    }

    /** Null for a closed screen: Glide refuses to start loads for a destroyed activity. */
    private static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        // isFinishing catches a screen that is closing but not yet destroyed. Application and
        // other non-Activity contexts pass straight through.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(context);
    }

    private static String emptyToNull(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    private static RequestOptions options(boolean skipMemoryCache) {
        // One drawable serves as placeholder, error and fallback, so loading, failure and a null
        // url look the same.
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER);
        return new RequestOptions().skipMemoryCache(skipMemoryCache)
                .placeholder(placeholder).error(placeholder).fallback(placeholder);
    }

    private static RequestOptions circleOptions(boolean skipMemoryCache) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(PLACEHOLDER);
        // Glide's transformations such as circleCrop apply only to the loaded picture, so the
        // placeholder is drawn as an oval itself.
        return new RequestOptions().skipMemoryCache(skipMemoryCache).circleCrop()
                .placeholder(placeholder).error(placeholder).fallback(placeholder);
    }

    /**
     * The no-argument CustomTarget asks for the original size, so the reported width and height
     * are the drawable's intrinsic full size.
     */
    private static class CallbackTarget extends CustomTarget<Drawable> {
        private final BitmapReadyCallBack mCallBack;

        CallbackTarget(BitmapReadyCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (mCallBack != null) {
                mCallBack.onBitmapReady(resource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (mCallBack != null) {
                // Glide passes no cause here, so the callback gets a generic exception whatever
                // made the load fail.
                mCallBack.onExceptoin(new Exception("image load failed"));
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
