/*
 * Shows the user's points total, avatar and list of points tasks, and sends the user to the main
 * tabs to complete a task. init loads the avatar from the stored user. loadData fetches the tasks
 * and the total in one request and reports a single page. Tapping a task's button or counter posts
 * a TabEntity(0) event on EventBus and closes this screen. The "more detail" link, wired through
 * the view binding to onClick, opens IntegralDetailActivity.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.IntegralTaskEntity;
import com.dorrerio.nirvana.car.entities.IntegralTaskOuterEntity;
import com.dorrerio.nirvana.car.entities.TabEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的积分
 */

public class MyIntegralActivity extends BaseStateRefreshingLoadingActivity<IntegralTaskEntity> {

    /**
     * These three views are assigned by the view binding and are cleared again on unbind.
     */
    ImageView preVBack;
    ImageView imgAvator;
    TextView tvTotalIntegral;

    @Override
    public int getContentViewId() {
        // The status bar is made transparent here, as a side effect, before the layout id is
        // returned.
        StatusBarUtil.setTransparent(this, false);
        return R.layout.activity_my_integral;
    }

    @Override
    protected void setDivider() {
        // Divider lines use the black divider colour, the spacing_divider size and a 16dp side
        // margin.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.black_divider)
                        .sizeResId(R.dimen.spacing_divider).marginResId(R.dimen.dp_16).build());
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Without a stored user, an empty image path is passed to the avatar loader.
        UserEntity userEntity = DataSharedPreferences.getUserBean();
        if (userEntity != null) {
            GlideUtils.loadAvatarImage(this, userEntity.getAvatar(), imgAvator);
        } else {
            GlideUtils.loadAvatarImage(this, "", imgAvator);
        }
    }

    @Override
    protected MultiItemTypeAdapter<IntegralTaskEntity> getAdapter() {
        return new BaseAdapter<IntegralTaskEntity>(this, R.layout.layout_item_integral_task, mItems) {
            @Override
            protected void convert(CommonHolder holder, IntegralTaskEntity item, int position) {
                holder.setText(R.id.tv_task_title, item.getTitle());
                holder.setText(R.id.tv_desc, item.getDesc());
                // The counter is shown as progress over total, for example 3/5.
                holder.setText(R.id.tv_task_number, String.format("%s/%s", item.getNumber(), item.getTotal()));
                // READ tasks show the read icon and a "去阅读" label; every other type shows the
                // share icon and "去分享".
                if (TextUtils.equals(item.getType(), Constants.IntegralTaskType.READ.name())) {
                    holder.setVisible(R.id.img_task_avator_read, true);
                    holder.setVisible(R.id.img_task_avator_share, false);
                    holder.setText(R.id.tv_jump, "去阅读");
                } else {
                    holder.setVisible(R.id.img_task_avator_share, true);
                    holder.setVisible(R.id.img_task_avator_read, false);
                    holder.setText(R.id.tv_jump, "去分享");
                }
                // The jump button and the counter share one listener, and the item is fetched
                // again by position when clicked.
                View.OnClickListener listener = v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, holder, position >= 0 && position < mItems.size() ? mItems.get(position) : null, position);
                    }
                };
                holder.setOnClickListener(R.id.tv_jump, listener);
                holder.setOnClickListener(R.id.tv_task_number, listener);
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, IntegralTaskEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        int id = view.getId();
        if (id == R.id.tv_jump || id == R.id.tv_task_number) {
            // Posts a TabEntity(0) event and then finishes, so the user lands back on the screen
            // that handles that event.
            EventBus.getDefault().post(new TabEntity(0));
            finish();
        }
    }

    @Override
    protected void loadData(int page) {
        // The page argument is not used; the request returns every task at once.
        NetService.getInstance().integralTask().compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<IntegralTaskOuterEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }

                    @Override
                    protected void onResultNext(IntegralTaskOuterEntity data) {
                        // The total and the list are replaced only when at least one task comes
                        // back, so an empty response leaves the previous rows and total showing.
                        if (data.getTask().size() > 0) {
                            tvTotalIntegral.setText(String.valueOf(data.getIntegralTotal()));
                            mItems.clear();
                            mItems.addAll(data.getTask());
                        }
                        // Reporting 1 as the page count keeps this a single page.
                        loadingComplete(true, 1);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only tv_more_detail is handled here; the binding sends its debounced clicks to this
        // method.
        if (view.getId() == R.id.tv_more_detail) {
            startActivity(IntegralDetailActivity.class);
        }
    }

    @Override
    protected String getTitleText() {
        return "我的积分";
    }
}
