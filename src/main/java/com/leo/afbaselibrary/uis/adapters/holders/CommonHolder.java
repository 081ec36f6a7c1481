/*
 * Wraps one RecyclerView row so adapter code can look up a child view by id once and then set its
 * text, colour, visibility, selection, click handler or image in a chain of calls. Every setter
 * goes through getView, which fills the mViews cache on first use. The image setters pass the
 * row's context and the cached ImageView on to GlideUtils.
 */
package com.leo.afbaselibrary.uis.adapters.holders;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.afbaselibrary.utils.GlideUtils;

/**
 * Row holder with cached view lookups and chainable setters. setText hides the view for empty
 * text (and shows it otherwise); setTextNotHide leaves the visibility alone. The image setters
 * load through GlideUtils (same boolean: skipMemoryCache).
 */
public class CommonHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found for it in itemView; it lives as long as the holder, so
     * lookups are shared across rebinds.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A cached null, for an id the row lacks, cannot be told apart from no entry, so such ids
        // are searched again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: a caller expecting the wrong view type gets a ClassCastException at its own
        // assignment, not here.
        return (V) view;
    }

    public CommonHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        // Visibility is set on every call, so a reused row hidden for empty text shows again once
        // bound with text. null and "" both count as empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonHolder setTextNotHide(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonHolder setTextColorRes(int viewId, @ColorRes int colorRes) {
        TextView view = getView(viewId);
        // colorRes must be a colour resource id. A raw colour int is looked up as a resource and
        // fails.
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public CommonHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public CommonHolder setImageResource(int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonHolder setImage(int viewId, String url, boolean skipMemoryCache) {
        // The target type is inferred as ImageView, so viewId must name an ImageView or a
        // subclass.
        GlideUtils.loadImage(itemView.getContext(), url, skipMemoryCache, getView(viewId));
        return this;
    }

    public CommonHolder setRoundImage(int viewId, String url, int radiusDp, boolean skipMemoryCache) {
        GlideUtils.loadRoundImage(itemView.getContext(), url, skipMemoryCache, getView(viewId), radiusDp);
        return this;
    }

    public CommonHolder setAvatarImage(int viewId, String url) {
        GlideUtils.loadAvatarImage(itemView.getContext(), url, getView(viewId));
        return this;
    }
}
