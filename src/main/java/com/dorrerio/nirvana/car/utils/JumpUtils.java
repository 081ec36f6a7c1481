/*
 * Routes taps on messages and banners, and scheme links, to the right screen. Each router reads a
 * type string from its entity, puts the target id into a Bundle under "value_1" and picks a
 * destination. Detail screens go through checkProfileOpen, which shows a dialog instead when
 * FormatUtils.needLogin or needIntact returns true for the stored user. News screens go through
 * checkProfileOpenNews, which picks the video or image news screen. The message and banner routers
 * share one timestamp in the singleton, so a tap on either within 400 ms of the last one is
 * ignored.
 */
package com.dorrerio.nirvana.car.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.constants.Constants;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.BannerEntity;
import com.dorrerio.nirvana.car.entities.MessageEntity;
import com.dorrerio.nirvana.car.entities.SchemeOpenInfo;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.uis.activities.HtmlActivity;
import com.dorrerio.nirvana.car.uis.activities.activity.ActivityDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.live.LiveDetailActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessageDetailsActivity;
import com.dorrerio.nirvana.car.uis.activities.news.ImageNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.news.VideoNewsActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.InproveInfosActivity;
import com.dorrerio.nirvana.car.uis.activities.user.UserProfileActivity;
import com.dorrerio.nirvana.car.uis.activities.video.VideoDetailsActivity;
import com.dorrerio.nirvana.car.uis.dialogs.TipDialog;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

public class JumpUtils {
    /**
     * Created on the first getInstance call; it holds mLastJumpTime, so the debounce state is
     * shared by every caller of the singleton.
     */
    private static JumpUtils jumpUtils;

    public static JumpUtils getInstance() {
        if (jumpUtils == null) {
            jumpUtils = new JumpUtils();
        }
        return jumpUtils;
    }

    /**
     * Time in milliseconds of the last beFastJumpClick call; it starts at 0, so the first tap
     * passes.
     */
    private long mLastJumpTime;

    /**
     * Returns true when less than 400 ms have passed since the previous call. The time is stored
     * even when a tap is rejected: taps at 1000, 1300 and 1600 ms reject the second (300 < 400)
     * and also the third, since it is measured from 1300.
     */
    private boolean beFastJumpClick() {
        long nowTime = System.currentTimeMillis();
        boolean beFastJump = nowTime - mLastJumpTime < 400;
        mLastJumpTime = nowTime;
        return beFastJump;
    }

    public void onMessageClick(BaseActivity baseActivity, MessageEntity messageEntity) {
        // The debounce runs before the null check, so a null entity still updates the timestamp.
        if (beFastJumpClick()) {
            return;
        }
        if (messageEntity == null) {
            return;
        }
        // A null type becomes empty because switching on a null String throws
        // NullPointerException; an empty type falls to the default branch.
        String type = messageEntity.getRelatedType() != null ? messageEntity.getRelatedType() : "";
        Bundle bundle = new Bundle();
        // Built once for all branches, but DATUM, the news cases and the default branch do not use
        // it.
        bundle.putLong("value_1", messageEntity.getRelatedId());
        switch (type) {
            case "DATUM":
                // Opens the profile screen with no extras, after the same login and data checks.
                JumpUtils.getInstance().checkProfileOpen(baseActivity, UserProfileActivity.class);
                break;
            case "LIVESTREAMING":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, LiveDetailActivity.class, bundle);
                break;
            case "ACTIVITY":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, ActivityDetailsActivity.class, bundle);
                break;
            case "VIDEO":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, VideoDetailsActivity.class, bundle);
                break;
            case "NEWSARTICLE":
                // News opens directly, with no check on the stored user, and the screen is chosen
                // by enum name.
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, messageEntity.getRelatedId(),
                        Constants.NewTypeEnum.IMAGE.name());
                break;
            case "NEWSVIDEO":
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, messageEntity.getRelatedId(),
                        Constants.NewTypeEnum.VIDEO.name());
                break;
            default:
                // Unknown or empty types open message details keyed by the message's own id rather
                // than the related id, and skip the user checks.
                Bundle messageBundle = new Bundle();
                messageBundle.putLong("value_1", messageEntity.getMessageId());
                baseActivity.startActivity(MessageDetailsActivity.class, messageBundle);
                break;
        }
    }

    public void onBannerClick(BaseActivity baseActivity, BannerEntity entity) {
        if (beFastJumpClick()) return;
        if (entity == null) {
            return;
        }
        // This switch has no default, so an unknown or empty type does nothing.
        String type = entity.getRelatedType() != null ? entity.getRelatedType() : "";
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", entity.getRelatedId());
        switch (type) {
            case "LINK":
                // LINK opens the web page only when a link is present, and skips the user checks.
                if (!TextUtils.isEmpty(entity.getLink())) {
                    HtmlActivity.start(baseActivity, "", entity.getLink());
                }
                break;
            case "VIDEO":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, VideoDetailsActivity.class, bundle);
                break;
            case "ACTIVITY":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, ActivityDetailsActivity.class, bundle);
                break;
            case "NEWSARTICLE":
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, entity.getRelatedId(),
                        Constants.NewTypeEnum.IMAGE.name());
                break;
            case "NEWSVIDEO":
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, entity.getRelatedId(),
                        Constants.NewTypeEnum.VIDEO.name());
                break;
        }
    }

    public void openLogin(BaseActivity baseActivity, boolean backMain) {
        Bundle bundle = new Bundle();
        // checkProfileOpen passes true here.
        bundle.putBoolean("value_1", backMain);
        baseActivity.startActivity(LoginActivity.class, bundle);
    }

    /**
     * Starts the news screen without reading the stored user. A type that matches neither the
     * VIDEO nor the IMAGE enum name opens nothing.
     */
    public void checkProfileOpenNews(BaseActivity baseActivity, long code, String type) {
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", code);
        if (TextUtils.equals(Constants.NewTypeEnum.VIDEO.name(), type)) {
            baseActivity.startActivity(VideoNewsActivity.class, bundle);
        } else if (TextUtils.equals(Constants.NewTypeEnum.IMAGE.name(), type)) {
            baseActivity.startActivity(ImageNewsActivity.class, bundle);
        }
    }

    public void checkProfileOpen(BaseActivity baseActivity, Class<? extends BaseActivity> openActivityClass) {
        // The Bundle is null here, so the screen opens with no extras.
        checkProfileOpen(baseActivity, openActivityClass, null);
    }

    /**
     * The login check comes before the data check, and the screen opens only when both pass. Each
     * failing case shows a confirm dialog and returns, and cancel does nothing further.
     */
    public void checkProfileOpen(BaseActivity baseActivity, Class<? extends BaseActivity> openActivityClass, Bundle bundle) {
        UserEntity user = DataSharedPreferences.getUserBean();
        if (FormatUtils.getInstance().needLogin(user)) {
            TipDialog<BaseActivity> tipDialog = new TipDialog<>(baseActivity);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<BaseActivity>() {
                @Override
                public void onEnsureClick(BaseActivity activity) {
                    // Uses the outer baseActivity, not the callback's activity, and passes
                    // backMain as true.
                    JumpUtils.getInstance().openLogin(baseActivity, true);
                }

                @Override
                public void onCancelClick(BaseActivity activity) {
                }
            });
            tipDialog.show("登录后才可以查看本内容，去登录？", baseActivity);
            return;
        } else if (FormatUtils.getInstance().needIntact(user)) {
            TipDialog<BaseActivity> tipDialog = new TipDialog<>(baseActivity);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<BaseActivity>() {
                @Override
                public void onEnsureClick(BaseActivity activity) {
                    // Uses the activity handed to the callback and opens InproveInfosActivity with
                    // no extras.
                    activity.startActivity(InproveInfosActivity.class);
                }

                @Override
                public void onCancelClick(BaseActivity activity) {
                }
            });
            tipDialog.show("完善资料后才可以查看本内容，现在完善？", baseActivity);
            return;
        }
        baseActivity.startActivity(openActivityClass, bundle);
    }

    /**
     * There is no debounce here, so repeated scheme opens all go through. The target id goes under
     * "value_1", and an unknown type does nothing.
     */
    public void openSchemePage(BaseActivity baseActivity, SchemeOpenInfo openInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", openInfo.getTargetId());
        switch (CommonUtil.getNoneNullStr(openInfo.getType())) {
            case "VIDEO":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, VideoDetailsActivity.class, bundle);
                break;
            case "LIVESTREAMING":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, LiveDetailActivity.class, bundle);
                break;
            case "NEWSVIDEO":
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, openInfo.getTargetId(),
                        Constants.NewTypeEnum.VIDEO.name());
                break;
            case "NEWSARTICLE":
                JumpUtils.getInstance().checkProfileOpenNews(baseActivity, openInfo.getTargetId(),
                        Constants.NewTypeEnum.IMAGE.name());
                break;
            case "ACTIVITY":
                JumpUtils.getInstance().checkProfileOpen(baseActivity, ActivityDetailsActivity.class, bundle);
                break;
        }
    }

}
