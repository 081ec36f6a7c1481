/*
 * Shows the user's own page: a header with nickname, a login hint and an avatar, a row of entries
 * to personal screens, and a badge with the unread message count. onRefresh decides what the
 * header shows from whether a token is stored. With a token it fetches the profile, saves it and
 * fills the header; without one it shows logged-out text and an empty avatar. Each refresh also
 * asks the hosting MainActivity to fetch the unread count, which comes back through
 * onMessageUnread. Refresh runs each time the page becomes visible to the user.
 */
package com.dorrerio.nirvana.car.uis.fragments.main;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.MainActivity;
import com.dorrerio.nirvana.car.uis.activities.SettingActivity;
import com.dorrerio.nirvana.car.uis.activities.message.MessagesListActivity;
import com.dorrerio.nirvana.car.uis.activities.password.LoginActivity;
import com.dorrerio.nirvana.car.uis.activities.user.FeedBackEditActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyActiveActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyCollectionActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyExpenseCalendarActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyFollowActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyIntegralActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyLiveActivity;
import com.dorrerio.nirvana.car.uis.activities.user.MyMvActivity;
import com.dorrerio.nirvana.car.uis.activities.user.UserProfileActivity;
import com.dorrerio.nirvana.car.utils.FormatUtils;
import com.dorrerio.nirvana.car.utils.JumpUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshFragment;
import com.leo.afbaselibrary.utils.GlideUtils;

public class MineFragment extends BaseStateRefreshFragment {
    /**
     * These four views are set by MineFragment_ViewBinding and reset to null by its unbind.
     */
    TextView tvUserName;
    TextView tvLoginTip;
    ImageView imgHead;
    TextView tvMsgNum;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onRefresh() {
        // Sent on every refresh, logged in or not, so the badge stays current.
        updateMessageUnread();
        // An empty or missing token means the user is treated as logged out and no request is
        // made.
        if (!TextUtils.isEmpty(DataSharedPreferences.getToken())) {
            NetService.getInstance().profile()
                    .compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<LoginResultEntity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            loadingComplete(StateTip.ERROR);
                        }

                        @Override
                        protected void onResultNext(LoginResultEntity data) {
                            UserEntity userEntity = data.getUser();
                            // A response without a user object is turned into a ResultException
                            // with code 9001 instead of showing a header built from nulls.
                            if (userEntity == null) {
                                throw new ResultException(9001, "返回参数异常");
                            }
                            // Saved before the views are filled so later clicks that read the
                            // stored user see this profile.
                            DataSharedPreferences.saveUserBean(userEntity);
                            tvUserName.setText(userEntity.getNick());
                            tvLoginTip.setText("点击查看个人资料");
                            GlideUtils.loadAvatarImage(getContext(), userEntity.getAvatar(), imgHead);
                            loadingComplete(StateTip.CONTENT);
                        }
                    });
        } else {
            tvUserName.setText("点击登录账号");
            tvLoginTip.setText("登陆后享受更多专属推荐");
            // An empty URL is passed so the avatar view is reset rather than keeping the previous
            // user's picture.
            GlideUtils.loadAvatarImage(getContext(), "", imgHead);
            loadingComplete(StateTip.CONTENT);
        }
    }

    private void updateMessageUnread() {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host is asked; under any other activity the badge is not refreshed
        // from here.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).requestMessageUnread();
        }
    }

    /**
     * Every branch opens another activity; ll_setting and fl_message open directly, and the avatar
     * row checks login itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting: {
                startActivity(SettingActivity.class);
                break;
            }
            case R.id.rl_user_avator: {
                UserEntity userBean = DataSharedPreferences.getUserBean();
                // When needLogin reports the stored user as not logged in, the avatar row opens
                // the login screen instead of the profile.
                if (FormatUtils.getInstance().needLogin(userBean)) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UserProfileActivity.class);
                }
                break;
            }
            case R.id.ll_feedback: {
                // These branches cast the host to BaseActivity, so the fragment must live inside a
                // BaseActivity or the click throws ClassCastException.
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), FeedBackEditActivity.class);
                break;
            }
            case R.id.ll_my_collection: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyCollectionActivity.class);
                break;
            }
            case R.id.ll_my_mv: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyMvActivity.class);
                break;
            }
            case R.id.ll_expense_records: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyExpenseCalendarActivity.class);
                break;
            }
            case R.id.ll_my_active: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyActiveActivity.class);
                break;
            }
            case R.id.ll_my_live: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyLiveActivity.class);
                break;
            }
            case R.id.ll_my_follow: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyFollowActivity.class);
                break;
            }
            case R.id.ll_my_integral: {
                JumpUtils.getInstance().checkProfileOpen((BaseActivity) getActivity(), MyIntegralActivity.class);
                break;
            }
            case R.id.fl_message: {
                startActivity(MessagesListActivity.class);
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a full refresh; hiding the page does nothing beyond the super
        // call.
        if (isVisibleToUser) {
            onRefresh();
            updateMessageUnread();
        }
    }

    /**
     * Called with the unread count fetched by the host; the badge caps its text at two digits.
     */
    public void onMessageUnread(long unRead) {
        // Zero or a negative count hides the badge; for example 0 or -1 gives GONE.
        if (unRead <= 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else if (unRead <= 99L) {
            tvMsgNum.setText(String.valueOf(unRead));
            tvMsgNum.setVisibility(View.VISIBLE);
        } else {
            tvMsgNum.setText(R.string.number_max);
            tvMsgNum.setVisibility(View.VISIBLE);
        }
    }
}
