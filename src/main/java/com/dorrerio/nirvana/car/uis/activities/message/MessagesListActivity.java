/*
 * Lists the user's messages page by page, with an icon chosen by message type and each title's
 * selected state following its unread flag. Tapping a row hands the message to JumpUtils and, if
 * it is unread, marks it read on the server before updating the row. A message can also arrive in
 * the launching intent or a later intent under value_1. It is opened the same way and then marked
 * read with a list refresh. mItems and mAdapter come from the base class and are shared by the
 * loader, the adapter and the read marking.
 */
package com.dorrerio.nirvana.car.uis.activities.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.utils.statusbar.Eyes;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MessagesListActivity extends BaseStateRefreshingLoadingActivity<MessageEntity> {

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A message passed at launch is handled after the base setup, so the list views already
        // exist when it is opened.
        dealOpenActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealOpenActivity(intent);
    }

    @Override
    protected MultiItemTypeAdapter<MessageEntity> getAdapter() {
        // mItems is the same list that loadData fills, so notifyDataSetChanged redraws the rows
        // from it.
        return new BaseAdapter<MessageEntity>(this, R.layout.activity_messages_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, MessageEntity item, int position) {
                holder.setTextNotHide(R.id.tv_name, item.getTitle());
                holder.setTextNotHide(R.id.tv_details, item.getContent());
                holder.setText(R.id.tv_time, TimeUtil.getRecentlyTime(item.getTime()));
                // The type passes through CommonUtil.getNoneNullStr before the switch, because a
                // string switch throws on null. Any type other than the three listed gets the
                // system icon.
                switch (CommonUtil.getNoneNullStr(item.getMessageType())) {
                    case "ACTIVITY":
                        holder.setImageResource(R.id.img_type, R.drawable.img_message_activity);
                        break;
                    case "VIDEO":
                        holder.setImageResource(R.id.img_type, R.drawable.img_message_video);
                        break;
                    case "BOUGHT":
                        holder.setImageResource(R.id.img_type, R.drawable.img_message_bought);
                        break;
                    default:
                        holder.setImageResource(R.id.img_type, R.drawable.img_message_system);
                        break;
                }
                holder.setSelected(R.id.tv_name, item.isUnRead());
                // The v_message view is hidden on every row, whatever the read state.
                holder.setVisible(R.id.v_message, false);
            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, MessageEntity data, int position) {
        super.onItemClick(view, holder, data, position);
        // The base handler runs first. Then beFastItemClick drops rapid repeated taps.
        if (beFastItemClick()) {
            return;
        }
        if (data != null) {
            JumpUtils.getInstance().onMessageClick(this, data);
            // Only unread messages trigger a read request. needRefresh is false here because
            // flipping this list item's flag and redrawing is enough.
            if (data.isUnRead()) {
                makeMessageRead(data, false);
            }
        }
    }

    @Override
    protected void loadData(int page) {
        NetService.getInstance()
                .messages(page)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<MessageEntity>>() {
                    @Override
                    public void onResultNext(PageListEntity<MessageEntity> data) {
                        // Page 1 replaces the list, and later pages append to it. For example, a
                        // refresh clears the list and loads page 1, and loading page 2 then adds
                        // to it.
                        if (1 == page) {
                            mItems.clear();
                        }
                        // A null content leaves the current items as they are, but loading still
                        // completes with the server's total page count.
                        if (data.getContent() != null) {
                            mItems.addAll(data.getContent());
                        }
                        loadingComplete(true, data.getTotalPages());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }
                });
    }

    /**
     * Ignores null data. The local unread flag changes only after the server confirms. On failure
     * the message stays unread and a toast shows the error.
     */
    protected void makeMessageRead(MessageEntity data, boolean needRefresh) {
        if (data == null) {
            return;
        }
        NetService.getInstance()
                .messageRead(data.getMessageId())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {

                    @Override
                    public void onResultNext(JsonElement element) {
                        data.setUnRead(false);
                        mAdapter.notifyDataSetChanged();
                        if (needRefresh) {
                            // The caller from an intent asks for this reload so the list matches
                            // the server after its message is marked read.
                            autoRefresh();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Reads the message from value_1. If there is none, nothing happens and the list is shown
     * normally. If there is one, it is opened and then marked read with a refresh, even when it is
     * already read.
     */
    private void dealOpenActivity(Intent intent) {
        MessageEntity data = intent.getParcelableExtra("value_1");
        if (data == null) {
            return;
        }
        JumpUtils.getInstance().onMessageClick(this, data);
        makeMessageRead(data, true);
    }


    @Override
    protected void setDivider() {
        // HorizontalDividerItemDecoration's margin takes the left and then the right inset, so
        // each divider starts 75dp in and stops 15dp short of the right edge.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.black_divider)
                .sizeResId(R.dimen.spacing_divider)
                .margin(ScreenUtil.dp2px(75), ScreenUtil.dp2px(15))
                .build());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_messages;
    }
}
