/*
 * Loads an article list page by page from NetService.getMyCollectionList into mItems, which an
 * ArticlCollectAdapter renders. The request takes only a page number, with no publisher id or
 * arguments. loadData clears the list on page 1 and appends later pages. A tap sends the article's
 * id and type to JumpUtils.checkProfileOpenNews.
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ArticalEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.adapters.ArticlCollectAdapter;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MyArticleFragment extends BaseStateRefreshLoadingFragment<ArticalEntity> implements LazyFragmentPagerAdapter.Laziable {
    @Override
    protected MultiItemTypeAdapter<ArticalEntity> getAdapter() {
        // The adapter is built over mItems, so the rows show whatever loadData's clear and addAll
        // leave in that list.
        return new ArticlCollectAdapter(getActivity(), mItems);
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMyCollectionList(page)
                .compose(this.<NetPageResultEntity<ArticalEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<NetPageResultEntity<ArticalEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On failure the display message is toasted and the load is reported as
                        // failed with 1000.
                        loadingComplete(false, 1000);
                    }

                    @Override
                    protected void onResultNext(NetPageResultEntity<ArticalEntity> data) {
                        // Page 1 replaces the list, as on a refresh; any later page appends.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Success is reported even for an empty page, using the server's total
                        // page count.
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, ArticalEntity item, int position) {
        super.onItemClick(v, holder, item, position);
        // The base handler runs before this check, so a rejected fast tap skips only the JumpUtils
        // call.
        if (beFastItemClick())
            return;
        JumpUtils.getInstance().checkProfileOpenNews((BaseActivity) getActivity(), item.getNewId(),item.getType());
    }

    @Override
    protected void setDivider() {
        // Without a context the divider is skipped entirely and the list draws without separators.
        if (getContext() != null)
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.black_divider)
                    .sizeResId(R.dimen.spacing_divider)
                    .marginResId(R.dimen.dp_15)
                    .build());
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_artical;
    }
}
