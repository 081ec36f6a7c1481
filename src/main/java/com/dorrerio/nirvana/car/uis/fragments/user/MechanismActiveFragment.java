/*
 * Shows a paged list of events for the publisher id given to newInstance. Each row shows cover,
 * title, read and join counts, start date with address, and a coloured price. The id is stored in
 * the fragment arguments under "value_1" and read back in init before the base class initializes.
 * loadData then sends it with each page number to NetService and merges the reply into the shared
 * mItems list, which the adapter from getAdapter renders. A row tap opens ActivityDetailsActivity
 * with that item's activity id through JumpUtils.
 */
package com.dorrerio.nirvana.car.uis.fragments.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ActiveEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.dorrerio.nirvana.car.utils.TimeUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.lazyViewPager.LazyFragmentPagerAdapter;

public class MechanismActiveFragment extends BaseStateRefreshLoadingFragment<ActiveEntity> implements LazyFragmentPagerAdapter.Laziable {
    /**
     * Publisher id taken from the arguments; it stays 0 if the fragment was created without
     * arguments, and loadData sends whatever value it holds.
     */
    private long publishId;

    public static MechanismActiveFragment newInstance(long publishId) {
        Bundle args = new Bundle();
        // The key "value_1" has to match the one init reads; changing only one side leaves
        // publishId at 0.
        args.putLong("value_1", publishId);
        MechanismActiveFragment fragment = new MechanismActiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            publishId = getArguments().getLong("value_1");
        }
        // The argument is read first so publishId is already set when the base init runs.
        super.init(savedInstanceState);
    }

    @Override
    protected MultiItemTypeAdapter<ActiveEntity> getAdapter() {
        // The adapter is bound to mItems itself, so the rows show whatever loadData's clear and
        // addAll leave in that list.
        return new BaseAdapter<ActiveEntity>(getActivity(), R.layout.layout_active_item, mItems) {
            @Override
            protected void convert(CommonHolder viewHolder, ActiveEntity item, int position) {
                viewHolder.setRoundImage(R.id.img_cover, item.getCover(), 4, false);
                viewHolder.setText(R.id.tv_title, item.getTitle());
                viewHolder.setText(R.id.tv_read, CommonUtil.getNumberFormat(item.getReadNo()));
                viewHolder.setText(R.id.tv_join, CommonUtil.getNumberFormat(item.getJoinNo()));
                viewHolder.setText(R.id.tv_date, String.format("%s  %s", TimeUtil.getMdTimeItalic(item.getStartTime()), item.getAddress()));
                // Only an exact zero takes the free branch; every other value, including a
                // negative one, is shown as a price.
                if (item.getActivityPrice() == 0) {
                    SpannableString spannableString = new SpannableString("免费");
                    // The span runs from character 0 to 2, the whole two-character label.
                    spannableString.setSpan(new ForegroundColorSpan(0xFF02B249), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.setText(R.id.tv_price, spannableString);
                } else {
                    // The price is divided by 100.0 before formatting, so a value of 12345 reaches
                    // getMoneyFormat as 123.45 and then gets the yuan sign in front.
                    String price = String.format("￥%s",CommonUtil.getMoneyFormat(item.getActivityPrice()/100.0));
                    SpannableString spannableString = new SpannableString(price);
                    // The colour span covers the whole formatted string, measured from its own
                    // length because the price text varies in size.
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFF5F4E), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.setText(R.id.tv_price, spannableString);
                }
            }
        };
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, ActiveEntity item, int position) {
        super.onItemClick(v, holder, item, position);
        // A tap that beFastItemClick rejects returns here after the base handler has already run,
        // so only the navigation is skipped.
        if (beFastItemClick())
            return;
        Bundle bundle = new Bundle();
        // The detail screen gets the activity id under the same "value_1" key this fragment uses
        // for its own arguments.
        bundle.putLong("value_1", item.getActivityId());
        JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), ActivityDetailsActivity.class, bundle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mechanism_active;
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance().getMechanismActiveList(publishId, page)
                .compose(this.<NetPageResultEntity<ActiveEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<NetPageResultEntity<ActiveEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On failure the server's display message is shown as a toast, and loading
                        // is reported as failed with a page count of 1.
                        loadingComplete(false, 1);
                    }

                    @Override
                    protected void onResultNext(NetPageResultEntity<ActiveEntity> data) {
                        // Page 1 replaces the list, as on a refresh; later pages append to what is
                        // already there.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        // Success is reported even when the page had no content, and the server's
                        // total page count is passed through.
                        loadingComplete(true, data.getTotalPages());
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
