/*
 * Lists articles for the publisher id given to newInstance. Pages come from
 * NetService.getMechanismList into mItems, which an ArticlCollectAdapter renders. The id is stored
 * in the arguments under "value_1" and restored in init ahead of the base init. Tapping a row
 * hands the article's id and type to JumpUtils.checkProfileOpenNews.
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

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

public class MechanismArticleFragment extends BaseStateRefreshLoadingFragment<ArticalEntity> implements LazyFragmentPagerAdapter.Laziable{
    /**
     * Stays 0 when no arguments were supplied, and that value is what loadData then sends.
     */
    private long publishId;

    @Override
    public void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // This must read the same "value_1" key that newInstance writes.
            publishId = getArguments().getLong("value_1");
        }
        super.init(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<ArticalEntity> getAdapter() {
        // The adapter shares mItems, so the rows show whatever loadData leaves in that list.
        return new ArticlCollectAdapter(getActivity(), mItems);
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, ArticalEntity item, int position) {
        super.onItemClick(v, holder, item, position);
        // The base click handler has already run before this check, so a rejected fast tap skips
        // only the navigation.
        if (beFastItemClick())
            return;
        // Both the article id and its type are forwarded, and JumpUtils picks the screen to open
        // from them.
        JumpUtils.getInstance().checkProfileOpenNews((BaseActivity) getActivity(), item.getNewId(),item.getType());
    }

    public static MechanismArticleFragment newInstance(long publishId) {
        Bundle args = new Bundle();
        args.putLong("value_1", publishId);
        MechanismArticleFragment fragment = new MechanismArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mechanism_article;
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMechanismList(publishId, page)
                .compose(this.<NetPageResultEntity<ArticalEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<NetPageResultEntity<ArticalEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Failure shows the server's display message and reports the load as
                        // failed, passing 1000 where MechanismActiveFragment passes 1.
                        loadingComplete(false, 1000);
                    }

                    @Override
                    protected void onResultNext(NetPageResultEntity<ArticalEntity> data) {
                        // The first page clears earlier rows so a refresh does not duplicate them;
                        // later pages append.
                        if (page==1){
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())){
                            mItems.addAll(data.getContent());
                        }
                        // Called on every successful reply, even one with no content, with the
                        // server's total page count.
                        loadingComplete(true,data.getTotalPages());
                    }
                });
    }

    @Override
    protected void setDivider() {
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .marginResId(R.dimen.dp_15)
                .build());
    }
}
