/*
 * Shows the news results of a search as a paged single-column list. loadData gets the keyword from
 * the parent SearchResultFragment and calls NetService.newsSearch. On page 1 it resets mItems to
 * the total result count followed by that page's articles; later pages only append. Tapping an
 * article hands its id and type to JumpUtils.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.adapters.NewsListAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SearchNewsFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {

    public static SearchNewsFragment newInstance() {
        Bundle args = new Bundle();
        SearchNewsFragment fragment = new SearchNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new NewsListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // Ignores a tap that comes too soon after the previous one.
        if (beFastItemClick()) {
            return;
        }

        if (item instanceof NewItemEntity) {
            NewItemEntity newItem = (NewItemEntity) item;
            // The cast requires the host activity to be a BaseActivity and throws otherwise. The
            // total-count entry fails the instanceof check, so tapping it does nothing.
            JumpUtils.getInstance().checkProfileOpenNews((BaseActivity) getActivity(),newItem.getNewId(),newItem.getType());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_news;
    }

    @Override
    protected void loadData(final int page) {
        Fragment parentFragment = getParentFragment();
        String keyWord = "";
        // Outside a SearchResultFragment the search runs with an empty keyword.
        if (parentFragment instanceof SearchResultFragment) {
            keyWord = ((SearchResultFragment) parentFragment).getKeyWord();
        }
        NetService.getInstance().newsSearch(keyWord, page)
                .compose(SearchNewsFragment.this.<PageListEntity<NewItemEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<NewItemEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Shows the error message, then reports a failed load to the base class.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<NewItemEntity> data) {
                        // A first-page result clears the old list and puts the total count at
                        // index 0, so a new search never mixes in earlier results.
                        if (1 == page) {
                            mItems.clear();
                            mItems.add(data.getTotalElements());
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Gives the base class the total page count along with the success flag.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }
    @Override
    protected void setDivider() {
        // When the fragment has no context no divider is added, which avoids building the
        // decoration without resources.
        if (getContext() != null)
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider).sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_15).build());
    }
}
