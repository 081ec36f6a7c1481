/*
 * Lists the accounts the user follows, page by page, with the choice to open one or to follow or
 * unfollow it in place. loadData requests pages of 20 through getAttentionList and fills mItems.
 * Each row's body and follow button share one listener, which sends the click to onItemClick.
 * onItemClick then branches on the view id: the follow button calls changeFollow, and the row
 * opens MechanismHomeActivity. changeFollow sends the opposite follow state to the server and
 * flips the local flag only after the server succeeds.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.AttentionEntity;
import com.dorrerio.nirvana.car.entities.NetPageResultEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.activity.MechanismHomeActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * 我的关注
 */

public class MyFollowActivity extends BaseStateRefreshingLoadingActivity<AttentionEntity> {
    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<AttentionEntity> getAdapter() {
        // Binds each followed account: its name, signature, formatted fan count, avatar and follow
        // state.
        return new BaseAdapter<AttentionEntity>(this, R.layout.layout_attetion_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, AttentionEntity item, int position) {
                holder.setText(R.id.tv_publish, item.getPublish());
                holder.setText(R.id.tv_autograph, item.getAutograph());
                holder.setText(R.id.tv_fansnumber, String.format("粉丝数：%s", CommonUtil.getNumberFormat(item.getFansNumber())));
                holder.setAvatarImage(R.id.img_avator, item.getAvator());
                // The selected state and the label both come from isIsAttention, so the button's
                // look and its text change together.
                holder.setSelected(R.id.tv_follow, item.isIsAttention());
                holder.setText(R.id.tv_follow, item.isIsAttention() ? "已关注" : "+关注");
                // The item is fetched again by position when clicked, and is null if the position
                // is out of range; the same listener is shared by the row and the follow button.
                View.OnClickListener listener = v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, holder, position >= 0 && position < mItems.size() ? mItems.get(position) : null, position);
                    }
                };
                holder.setOnClickListener(R.id.ll_follow_item, listener);
                holder.setOnClickListener(R.id.tv_follow, listener);
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, AttentionEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // The view id tells the two click targets apart; clicks on any other id only reach the
        // base class.
        switch (view.getId()) {
            case R.id.tv_follow:
                changeFollow(item);
                break;
            case R.id.ll_follow_item:
                Bundle bundle = new Bundle();
                // The followed account's publish id is passed under "value_1" to the detail
                // screen.
                bundle.putLong("value_1", item.getPublishId());
                startActivity(MechanismHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void loadData(int page) {
        getAttentionList(page, 20);
    }

    private void getAttentionList(int page, int size) {
        NetService.getInstance().getMyFollowList(page, size)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<NetPageResultEntity<AttentionEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // The first argument reports a failed load to the base class.
                        loadingComplete(false, 10000);
                    }

                    @Override
                    protected void onResultNext(NetPageResultEntity<AttentionEntity> data) {
                        // Page 1 replaces the list, and later pages are appended.
                        if (page == 1) {
                            mItems.clear();
                        }
                        if (CommonUtil.isNotEmpty(data.getContent())) {
                            mItems.addAll(data.getContent());
                        }
                        loadingComplete(true, data.getTotalPages());
                    }
                });
    }

    /**
     * Shows a progress dialog while the new follow state is sent. The request carries the negation
     * of the current flag, so a followed account is unfollowed and an unfollowed one is followed.
     */
    private void changeFollow(AttentionEntity attentionEntity) {
        showProgressDialog(R.string.wait);
        NetService.getInstance().changeFollow(attentionEntity.getPublishId(), !attentionEntity.isIsAttention())
                .compose(this.<JsonElement>bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the progress dialog closes and the local flag is not changed,
                        // so the row keeps showing its old state.
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    protected void onResultNext(JsonElement data) {
                        hideProgress();
                        // The flag is flipped only after the server accepts the change. The whole
                        // adapter is then redrawn so that the button label and selection follow
                        // it.
                        attentionEntity.setIsAttention(!attentionEntity.isIsAttention());
                        mInnerAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

}
