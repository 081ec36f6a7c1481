/*
 * Shows one page-by-page news list for the type string passed to newInstance. The request sends
 * only the type and page number. Page 1 clears the list and puts the banner list first as a single
 * item when it is not empty. Later pages are appended. Tapping a news entry hands its id and type
 * to JumpUtils to open it.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.NewItemEntity;
import com.dorrerio.nirvana.car.entities.NewsListCache;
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

public class NewsListFragment extends BaseStateRefreshLoadingFragment<Object> implements LazyFragmentPagerAdapter.Laziable {
    private String type;
    /**
     * The type is stored under "value_1" and read back by init before the base setup runs.
     */
    public static NewsListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value_1",type);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if(getArguments() != null){
            type = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        return new NewsListAdapter(getActivity(),mItems);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        super.onItemClick(view, holder, o, position);
        // A second tap too soon after the last one is ignored.
        if(beFastItemClick()){
            return;
        }
        // Only news entries respond; the banner item at the top is skipped.
        if(o instanceof NewItemEntity){
            NewItemEntity newItemEntity = (NewItemEntity) o;
            JumpUtils.getInstance().checkProfileOpenNews((BaseActivity) getActivity(),newItemEntity.getNewId(), newItemEntity.getType());
        }
    }

    @Override
    protected void loadData(int page) {
        // Unlike the activity list, this request sends no location or region.
        NetService.getInstance().newsList(type,page)
                .compose(this.<NewsListCache>bindLifeCycle())
                .subscribe(new CustomApiCallback<NewsListCache>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Reports the failure to the base class so its loading state ends.
                        loadingComplete(false,100000);
                    }

                    @Override
                    protected void onResultNext(NewsListCache data) {
                        // A refresh replaces the whole list. Banners go back in as one element at
                        // index 0, only on page 1.
                        if (1 == page) {
                            mItems.clear();
                            if(CommonUtil.isNotEmpty(data.getBanners())){
                                mItems.add(data.getBanners());
                            }
                        }
                        PageListEntity<NewItemEntity> newItemEntityPageListEntity= data.getPageData();
                        // An empty content list adds no rows, but completion is still reported.
                        if(CommonUtil.isNotEmpty(newItemEntityPageListEntity.getContent())){
                            mItems.addAll(newItemEntityPageListEntity.getContent());
                        }
                        // The total page count lets the base class decide whether more pages can
                        // be loaded.
                        loadingComplete(true,newItemEntityPageListEntity.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        // The divider is added only while a context exists to resolve the resources.
        if (getContext() != null) {
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_news_list;
    }
}
