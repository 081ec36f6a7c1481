/*
 * Shows the signed-in user's profile and saves edits one field at a time. onRefresh loads the
 * profile and fills every view through updateUiView. Nickname, name, company, position and email
 * are edited in InputActivity under request codes 1 to 5. Each result in onActivityResult writes
 * the text, locks the view with a progress dialog and sends only that field to modifyProfile, with
 * all other arguments null. The phone goes through RegisterActivity under code 6 and is only
 * written to its view. Sex comes from a picker over sexValues, and the avatar is picked, cropped,
 * uploaded through AliUpload, and its URL then sent the same way. Every save ends in
 * modifyUserInfo's callbacks, which unlock the view and hide the progress, and on success store
 * the returned user and repaint all fields from it.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.NormalChooseOption;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.AliUpload;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.InputActivity;
import com.dorrerio.nirvana.car.uis.activities.password.RegisterActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class UserProfileActivity extends BaseStateRefreshingActivity implements AliUpload.OnUploadCompletedListener {
    @BindView(R.id.rl_choose_avator)
    RelativeLayout rlChooseAvator;
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.pre_v_right)
    TextView preVRight;
    /**
     * The picker reports an index into this list, so entry 0 is 男 with key "M" and entry 1 is 女
     * with key "F"; the key is what gets sent as sex.
     */
    private List<NormalChooseOption> sexValues;

    @Override
    protected String getTitleText() {
        // Hides the toolbar's right-hand view as a side step of supplying the title.
        preVRight.setVisibility(View.GONE);
        return "个人资料";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Built in initViews, so the list exists before chooseSexDialog can read it.
        sexValues = new ArrayList<>();
        sexValues.add(new NormalChooseOption("男", "M"));
        sexValues.add(new NormalChooseOption("女", "F"));
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().profile()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // A failed load switches the screen to the error state instead of showing
                        // partial data.
                        loadingComplete(StateTip.ERROR);
                    }

                    @Override
                    protected void onResultNext(LoginResultEntity data) {
                        // The user entity inside the login result fills the views before the
                        // content state is shown.
                        updateUiView(data.getUser());
                        loadingComplete(StateTip.CONTENT);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_choose_avator:
                showPictureSelector();
                break;
            case R.id.tv_nick:
                // Each request code here must match a case in onActivityResult; 30 is the maximum
                // input length passed on to InputActivity.
                startInputInfo(1, 30, InputType.TYPE_CLASS_TEXT, "修改昵称",
                        "1-30个字符，支持中英文、数字或“_”", tvNick);
                break;
            case R.id.tv_name:
                startInputInfo(2, 30, InputType.TYPE_TEXT_VARIATION_PERSON_NAME, "修改姓名",
                        "1-30个字符，支持中英文", tvName);
                break;
            case R.id.tv_company:
                startInputInfo(3, 30, InputType.TYPE_CLASS_TEXT, "公司名称",
                        "1-30个字符，支持中英文、数字或“_”", tvCompany);
                break;
            case R.id.tv_position:
                // Position is the only field opened with an empty hint.
                startInputInfo(4, 30, InputType.TYPE_TEXT_VARIATION_PERSON_NAME, "职位", "", tvPosition);
                break;
            case R.id.tv_email:
                startInputInfo(5, 30, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "邮箱",
                        "注意填写正确邮箱格式", tvEmail);
                break;
            case R.id.tv_phone:
                // Code 6 is handled in onActivityResult only by setting the phone text; nothing is
                // sent to modifyProfile for it.
                RegisterActivity.startChangePhone(this, 6);
                break;
            case R.id.tv_sex:
                chooseSexDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results with no intent, change nothing.
        if (RESULT_OK == resultCode && null != data) {
            switch (requestCode) {
                case 1:
                    updateTargetText(tvNick, data.getStringExtra("value_1"));
                    // The view is locked and the progress dialog shown before the request;
                    // modifyUserInfo's callbacks undo both on either outcome.
                    setViewUnable(tvNick);
                    // The arguments run avatar, nick, fullName, sex, company, position, email,
                    // then the view to unlock; here only the nickname, read back from the view
                    // just set, is non-null.
                    modifyUserInfo(null, CommonUtil.getEditText(tvNick)
                            , null, null, null, null, null, tvNick);
                    break;
                case 2:
                    updateTargetText(tvName, data.getStringExtra("value_1"));
                    setViewUnable(tvName);
                    modifyUserInfo(null, null, CommonUtil.getEditText(tvName)
                            , null, null, null, null, tvName);
                    break;
                case 3:
                    updateTargetText(tvCompany, data.getStringExtra("value_1"));
                    setViewUnable(tvCompany);
                    modifyUserInfo(null, null, null
                            , null, CommonUtil.getEditText(tvCompany), null, null, tvCompany);
                    break;
                case 4:
                    updateTargetText(tvPosition, data.getStringExtra("value_1"));
                    setViewUnable(tvPosition);
                    modifyUserInfo(null, null, null
                            , null, null, CommonUtil.getEditText(tvPosition), null, tvPosition);
                    break;
                case 5:
                    updateTargetText(tvEmail, data.getStringExtra("value_1"));
                    setViewUnable(tvEmail);
                    modifyUserInfo(null, null, null, null, null, null
                            , CommonUtil.getEditText(tvEmail), tvEmail);
                    break;
                case 6:
                    updateTargetText(tvPhone, data.getStringExtra("value_1"));
                    // The phone text is only shown; it is not sent with modifyProfile.
                    break;
            }
        }
    }

    /**
     * Each call must be matched by one that hides the progress and re-enables the same view, as
     * modifyUserInfo and uploadFailed do.
     */
    private void setViewUnable(View view) {
        view.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
    }

    private void startInputInfo(int reqCode, int maxInputNum, int inputType, String title, String hint,
            TextView textView) {
        // The view's current text is passed as the starting value, and reqCode comes back in
        // onActivityResult.
        InputActivity.start(this, reqCode, inputType, maxInputNum, title, CommonUtil.getEditText(textView), hint, 1);
    }

    private void showPictureSelector() {
        // The event callback is empty; the upload starts from cropAfter with the cropped file.
        PictureSelectorUtil.showPictureSelectorSingle(this, true, true
                , new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent event) throws Exception {

                    }
                }, new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(File file) {
                        upLoadImg(file);
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
    }

    private void updateTargetText(TextView textView, String result) {
        textView.setText(result);
    }

    private void upLoadImg(File file) {
        // The avatar row stays disabled from here until uploadSuccess's save finishes or
        // uploadFailed runs.
        setViewUnable(rlChooseAvator);
        NetService.getInstance().uploadFileByAli(this, file, this);
    }

    public void chooseSexDialog() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this
                , (options1, options2, options3, v) -> {
            // options1 indexes sexValues, so picking the second row gives key "F" and label 女.
            NormalChooseOption option = sexValues.get(options1);
            setViewUnable(tvSex);
            modifyUserInfo(null, null, null, option.getKey()
                    , null, null, null, tvSex);

            // The label and tag change at once, before the save request returns; success later
            // repaints the label from the server's user.
            tvSex.setText(option.getName());
            tvSex.setTag(option.getKey());
        }).build();
        pvOptions.setPicker(sexValues);
        pvOptions.show();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_profile;
    }

    private void updateUiView(UserEntity data) {
        GlideUtils.loadAvatarImage(this, data.getAvatar(), imgAvator);
        tvNick.setText(data.getNick());
        tvName.setText(data.getFullName());
        // An empty sex text is replaced with a single space through getNoneEmptyDefault.
        tvSex.setText(CommonUtil.getNoneEmptyDefault(CommonUtil.getSexText(data.getSex()), " "));
        tvCompany.setText(data.getCompany());
        tvPosition.setText(data.getPosition());
        tvPhone.setText(data.getMobile());
        tvEmail.setText(data.getEmail());
    }

    private void modifyUserInfo(String avator, String nick, String fullName, String sex
            , String company, String position, String email, View pointView) {
        // Null arguments stand for fields this request does not change.
        NetService.getInstance().modifyProfile(avator
                , nick, fullName, sex, company, position, email)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        pointView.setEnabled(true);
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    protected void onResultNext(UserEntity userEntity) {
                        hideProgress();
                        pointView.setEnabled(true);
                        // The returned user is stored and all fields are repainted from it, so the
                        // server's values replace what was typed.
                        DataSharedPreferences.saveUserBean(userEntity);
                        updateUiView(userEntity);
                    }
                });

    }

    @Override
    public void uploadSuccess(List<String> result) {
        // Only the first uploaded URL is used as the avatar; the avatar row is unlocked when this
        // save completes.
        modifyUserInfo(result.get(0), null, null
                , null, null, null, null, rlChooseAvator);
    }

    @Override
    public void uploadFailed(ApiException e) {
        // A failed upload unlocks the avatar row itself because modifyUserInfo is never reached.
        hideProgress();
        rlChooseAvator.setEnabled(true);
        showToast(e.getDisplayMessage());
    }
}
