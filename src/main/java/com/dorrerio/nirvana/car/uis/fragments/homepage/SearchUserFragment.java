/*
 * Shows the user results of a search as a paged list. The type given to newInstance is kept in the
 * arguments and read back in init. loadData sends the parent SearchResultFragment's keyword, the
 * type and the page to NetService.searchUser. Page 1 resets mItems to the total count followed by
 * the users; later pages only append. Tapping a user opens MechanismHomeActivity with that user's
 * id.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.SearchUserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.uis.adapters.SearchUserListAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SearchUserFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {

    /**
     * The search type from the arguments. It stays null when there are no arguments.
     */
    private String type;

    public static SearchUserFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value_1", type);
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // type is filled before super.init runs, so it is already set for whatever the base setup
        // does.
        if (getArguments() != null) {
            type = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new SearchUserListAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // A tap that comes too soon after the previous one is dropped.
        if (beFastItemClick()) {
            return;
        }
        // The total-count entry at index 0 is not a SearchUserEntity and does not respond to taps.
        if (item instanceof SearchUserEntity) {
            SearchUserEntity userEntity = (SearchUserEntity) item;
            Bundle bundle = new Bundle();
            // MechanismHomeActivity gets the user id under "value_1".
            bundle.putLong("value_1", userEntity.getUserId());
            startActivity(MechanismHomeActivity.class, bundle);
        }
    }

    @Override
    public int getContentViewId() {
        // Uses the same layout as the news list.
        return R.layout.fragment_search_news;
    }

    @Override
    protected void loadData(final int page) {
        Fragment parentFragment = getParentFragment();
        String keyWord = "";
        // The keyword stays empty unless the parent is a SearchResultFragment.
        if (parentFragment instanceof SearchResultFragment) {
            keyWord = ((SearchResultFragment) parentFragment).getKeyWord();
        }
        NetService.getInstance().searchUser(keyWord, type, page)
                .compose(SearchUserFragment.this.<PageListEntity<SearchUserEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<SearchUserEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Shows the error, then reports a failed load to the base class.
                        loadingComplete(false, 100000);
                    }

                    @Override
                    protected void onResultNext(PageListEntity<SearchUserEntity> data) {
                        // On page 1 the old results are dropped and the total count goes to index
                        // 0 ahead of the users.
                        if (1 == page) {
                            mItems.clear();
                            mItems.add(data.getTotalElements());
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Tells the base class the load succeeded and how many pages exist.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // A detached fragment gets no divider. marginResId takes a left and a right inset, so the
        // line starts 61dp in and ends 16dp short.
        if (getContext() != null)
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider).sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_61, R.dimen.dp_16).build());
    }
}
