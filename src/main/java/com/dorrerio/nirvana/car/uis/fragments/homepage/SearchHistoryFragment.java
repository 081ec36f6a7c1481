/*
 * Shows the user's recent search keywords as tappable tags in a flow layout. loadData reads up to
 * 30 entries from SearchDBUtils off the main thread, then switches to the EMPTY or CONTENT state
 * and rebuilds the tags. Tapping a tag sends its text to the hosting SearchActivity.
 * onParamsChange and a finished delete both call loadData, so the shown tags follow the database.
 */
package com.dorrerio.nirvana.car.uis.fragments.homepage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.SearchHistoryEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.others.OnParamsChangeInterface;
import com.dorrerio.nirvana.car.uis.activities.homepage.SearchActivity;
import com.dorrerio.nirvana.car.uis.widgets.CustomFlowLayout;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.SearchDBUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.fragments.BaseStateLoadingFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchHistoryFragment extends BaseStateLoadingFragment implements OnParamsChangeInterface {

    ImageView imgDelete;
    CustomFlowLayout cflTags;

    public static SearchHistoryFragment newInstance() {

        Bundle args = new Bundle();

        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The limit of 30 goes through map so the database read runs on a new thread; the results
        // come back on the main thread for the UI work.
        Observable.just(30)
                .subscribeOn(Schedulers.newThread())
                .map(limit -> SearchDBUtils.getInstance().getLatestHistory(limit))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<List<SearchHistoryEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // A failed read switches the page to its error state.
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(List<SearchHistoryEntity> data) {
                        // No history uses the EMPTY state, which pairs with getEmptyTip. Any
                        // entries use CONTENT and then fill the tags.
                        if (CommonUtil.isEmpty(data)) {
                            loadingComplete(StateTip.EMPTY);
                        } else {
                            loadingComplete(StateTip.CONTENT);
                            updateTags(cflTags, data);
                        }
                    }
                });
    }

    /**
     * Removes all old tags first, so a reload does not stack duplicates. It then adds one TextView
     * per entry, in the order the database returned them.
     */
    private void updateTags(CustomFlowLayout tagLayout, List<SearchHistoryEntity> results) {
        tagLayout.removeAllViews();
        for (SearchHistoryEntity tag : results) {
            TextView tagView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_search_history_tag, tagLayout, false);
            tagLayout.addView(tagView);
            tagView.setText(tag.getKeyWord());
            // The same listener works for every tag because it reads the text from the clicked
            // view, not from the loop variable.
            tagView.setOnClickListener(v -> {
                if (v instanceof TextView) {
                    onTagClick((TextView) v);
                }
            });
        }
    }

    private void onTagClick(TextView tagView) {
        FragmentActivity activity = getActivity();
        // Only a SearchActivity host gets the keyword; with any other host the tap does nothing.
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).onKeyResult(tagView.getText());
        }
    }

    @Override
    public void onParamsChange(Object... params) {
        loadData();
    }

    @Override
    protected String getEmptyTip() {
        return "暂无搜索历史";
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_history;
    }

    /**
     * Deletes all history for the current user id off the main thread. The delete icon is disabled
     * while this runs and enabled again when it ends.
     */
    public void onViewClicked() {
        showProgressDialog(R.string.wait);
        imgDelete.setEnabled(false);
        Observable.just(AppContent.getInstance().getSelfId())
                .subscribeOn(Schedulers.newThread())
                .map(userId -> {
                    SearchDBUtils.getInstance().deleteHistory(userId);
                    return true;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<Boolean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        // The icon is enabled again on failure as well, so the user can retry.
                        imgDelete.setEnabled(true);
                    }

                    @Override
                    protected void onResultNext(Boolean data) {
                        showToast("删除成功");
                        // Reloading after the delete moves the page to the EMPTY state when no
                        // entries are left.
                        loadData();
                        hideProgress();
                        imgDelete.setEnabled(true);
                    }
                });
    }
}
