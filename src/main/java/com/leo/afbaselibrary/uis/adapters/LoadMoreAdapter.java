package com.leo.afbaselibrary.uis.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.leo.afbaselibrary.utils.ScreenUtil;

/**
 * The paging of the list bases. It wraps the list's adapter and appends one footer row after its
 * items (so positions >= the item count are the footer), requests pages through the Loader
 * (1-based), and asks for the next page when the footer comes into view: on a scroll, or after a
 * layout that changed the visible rows. Pulling the refresh layout (if any) reloads page 1.
 * complete() ends the refresh and the load, notifies, and allows further pages while the loaded
 * page is below totalPages. A failed load keeps the page counter; the footer then offers a retry
 * of the same page.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Loader {
        void loadData(int page);
    }

    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInner;
    private final Loader mLoader;
    private final SwipeRefreshLayout mRefresh;
    private int mPage;
    private int mRequested;
    private boolean mLoading;
    private boolean mHasMore;
    private boolean mFailed;

    public LoadMoreAdapter(RecyclerView.Adapter<?> inner, Loader loader, SwipeRefreshLayout refresh) {
        mInner = inner;
        mLoader = loader;
        mRefresh = refresh;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
        if (refresh != null) {
            refresh.setOnRefreshListener(() -> load(1));
        }
    }

    /** Sets this adapter on the list and watches it for the footer coming into view. */
    public void attach(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // A failed page is retried by a real scroll or a tap, not by re-layouts.
                if (mFailed && dx == 0 && dy == 0) {
                    return;
                }
                if (canLoadMore() && footerVisible(rv)) {
                    // Not inside the layout pass that reported this: the load may notify.
                    rv.post(() -> {
                        if (canLoadMore()) {
                            load(mPage + 1);
                        }
                    });
                }
            }
        });
    }

    public void load(int page) {
        mRequested = page;
        mLoading = true;
        mLoader.loadData(page);
    }

    public void complete(boolean success, int totalPages) {
        mLoading = false;
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (success) {
            mPage = mRequested;
            mHasMore = mPage < totalPages;
            mFailed = false;
        } else {
            mFailed = mRequested > 1;
        }
        notifyDataSetChanged();
    }

    private boolean canLoadMore() {
        return !mLoading && mHasMore && mInner.getItemCount() > 0;
    }

    private boolean footerVisible(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mInner.onCreateViewHolder(parent, viewType);
        }
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(13);
        text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.afbase_footer_text));
        text.setPadding(0, ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12));
        footer.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_FOOTER) {
            mInner.onBindViewHolder(holder, position);
            return;
        }
        TextView text = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
        // No footer under an empty list (the state view or the empty body shows instead).
        text.setVisibility(mInner.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        text.setText(mFailed ? R.string.afbase_load_failed : mHasMore ? R.string.afbase_loading : R.string.afbase_no_more);
        text.setOnClickListener(!mFailed ? null : v -> {
            mFailed = false;
            notifyItemChanged(getItemCount() - 1);
            load(mPage + 1);
        });
    }
}
