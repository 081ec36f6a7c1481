/*
 * Collects profile details (avatar, nickname, name, sex, company, position) and submits them in
 * two stages. First the chosen avatar file is uploaded, and only the upload's success callback
 * sends the profile request with the returned URL. Text fields are filled from InputActivity
 * through onActivityResult using request codes 1 to 4. Sex comes from an options picker and is
 * kept as a key in the view's tag, and the avatar comes from a crop callback that stores the file
 * in avatorFile. The commit button stays disabled while a submission is in flight and is
 * re-enabled on either failure path; success saves the returned user, posts an event and closes
 * the screen.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.NormalChooseOption;
import com.dorrerio.nirvana.car.entities.RegisterIdEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.AliUpload;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.InputActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.dorrerio.nirvana.car.utils.PictureSelectorUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 完善登录资料界面
 */

public class InproveLoginActivity extends BaseSwipeBackActivity implements AliUpload.OnUploadCompletedListener {

    /**
     * These view fields are assigned by InproveLoginActivity_ViewBinding and set back to null by
     * its unbind.
     */
    TextView preVRight;
    TextView userPhone;
    TextView userSex;
    TextView userName;
    TextView userNickName;
    TextView userCompany;
    TextView userPosiotion;
    ImageView btnAvator;

    TextView btnCommit;

    /**
     * Built in initViews; the sex picker's row index is used directly as an index into this list.
     */
    private List<NormalChooseOption> sexValues;
    /**
     * Set only by the crop callback in showPictureSelector; submit stops with a toast while it is
     * null.
     */
    private File avatorFile;
    private UserEntity userEntity;

    @Override
    protected String getTitleText() {
        // userEntity is assigned only here and initUiView dereferences it, so this method has to
        // run before initViews.
        userEntity = DataSharedPreferences.getUserBean();
        return "完善个人资料";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_iprove_info;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The right-hand header text acts as a skip action: OnClick handles it exactly like back
        // and just finishes.
        preVRight.setText("跳过");
        preVRight.setVisibility(View.VISIBLE);
        // Order matters: index 0 is the first option and index 1 the second, matching the picker
        // rows.
        sexValues = new ArrayList<>();
        sexValues.add(new NormalChooseOption("男", "M"));
        sexValues.add(new NormalChooseOption("女", "F"));
        initUiView();
    }

    private void initUiView() {
        // Fields are prefilled only when the stored user has a non-zero id; otherwise they start
        // empty.
        if (userEntity.getUserId() != 0) {//说明已经存入了 临时保存的基本信息了。
            userNickName.setText(CommonUtil.getNoneNullStr(userEntity.getNick()));
            userPhone.setText(CommonUtil.getNoneNullStr(userEntity.getMobile()));
            userName.setText(CommonUtil.getNoneNullStr(userEntity.getFullName()));
            userSex.setText(CommonUtil.getSexText(userEntity.getSex()));
            // The tag holds the sex key that virifyInfoComplete sends, while the text is only for
            // display.
            userSex.setTag(userEntity.getSex());
            // The avatar view is loaded from an empty path rather than from the stored user, and
            // avatorFile stays null, so an avatar still has to be picked before submit passes.
            GlideUtils.loadAvatarImage(getApplicationContext(), "", btnAvator);
            userCompany.setText(CommonUtil.getNoneNullStr(userEntity.getCompany()));
            userPosiotion.setText(CommonUtil.getNoneNullStr(userEntity.getPosition()));
        }
    }

    /**
     * Each text field opens InputActivity with its own request code (1 nickname, 2 name, 3
     * company, 4 position), and onActivityResult maps that code back to the same TextView, so both
     * switches have to change together.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_right:
            case R.id.pre_v_back://退出当前界面
                finish();
                break;
            case R.id.user_sex:
                chooseSexDialog();
                break;
            case R.id.user_name:
                // Request code 2 routes the returned value to userName in onActivityResult.
                InputActivity.start(this, 2, InputType.TYPE_CLASS_TEXT, 30,
                        "修改姓名", CommonUtil.getEditText(userName), "1-30个字符，支持中英文", 1);
                break;
            case R.id.user_nickname:
                InputActivity.start(this, 1, InputType.TYPE_CLASS_TEXT, 30,
                        "修改昵称", CommonUtil.getEditText(userNickName), "1-30个字符，支持中英文、数字或“_”", 1);
                break;
            case R.id.user_company:
                InputActivity.start(this, 3, InputType.TYPE_CLASS_TEXT, 30,
                        "公司名称", CommonUtil.getEditText(userCompany), "1-30个字符，支持中英文、数字或“_”", 1);
                break;
            case R.id.user_position:
                InputActivity.start(this, 4, InputType.TYPE_CLASS_TEXT, 30,
                        "职位", CommonUtil.getEditText(userPosiotion), "", 1);
                break;
            case R.id.rl_img_header:
                showPictureSelector();
                break;
            case R.id.btn_commit:
                /*提交基本信息*/
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, which leaves the field
        // unchanged.
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The edited value comes back under "value_1"; if the extra is missing, setText
                // receives null and the field shows empty.
                updateTargetText(userNickName, data.getStringExtra("value_1"));
                break;
            case 2:
                updateTargetText(userName, data.getStringExtra("value_1"));
                break;
            case 3:
                updateTargetText(userCompany, data.getStringExtra("value_1"));
                break;
            case 4:
                updateTargetText(userPosiotion, data.getStringExtra("value_1"));
                break;
        }
    }

    private void updateTargetText(TextView textView, String content) {
        textView.setText(content);
    }

    public void chooseSexDialog() {
        // options1 is the picked row; for example, picking the second row gives index 1, so the
        // text becomes "女" and the tag becomes "F".
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            NormalChooseOption chooseOption = sexValues.get(options1);
            userSex.setText(chooseOption.getName());
            userSex.setTag(chooseOption.getKey());
        }).build();
        optionsPickerView.setPicker(sexValues);
        optionsPickerView.show();
    }

    private void showPictureSelector() {
        // The RxBus event handler does nothing; the result is taken from cropAfter, which shows a
        // circular preview and stores the cropped file for submit.
        PictureSelectorUtil.showPictureSelectorSingle(this, true, true, new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
            }
        }, new IRadioImageCheckedListener() {
            @Override
            public boolean isActivityFinish() {
                return true;
            }

            @Override
            public void cropAfter(File file) {
                GlideUtils.loadCircleImage(getApplicationContext(), file, false, btnAvator);
                avatorFile = file;
            }
        });

    }

    @Override
    public void uploadSuccess(List<String> urls) {
        // Only the first URL is read, because submit uploads a single file.
        virifyInfoComplete(urls.get(0));
    }

    @Override
    public void uploadFailed(ApiException e) {
        // A failed avatar upload ends the submission: the error is shown, progress is hidden and
        // the button is re-enabled so the user can retry.
        showToast(e.getDisplayMessage());
        hideProgress();
        btnCommit.setEnabled(true);
    }

    /*私有函数*/
    private void submit() {
        // Checks run in this order and stop at the first missing value, so at most one toast
        // appears; the sex check reads the shown text, while the request later sends the tag.
        if (null == avatorFile) {
            showToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(userNickName))) {
            showToast("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(userName))) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(userSex))) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(userCompany))) {
            showToast("请输入公司");
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(userPosiotion))) {
            showToast("请输入职位");
            return;
        }
        showProgressDialog(getString(R.string.wait));
        // The button is disabled before the upload so repeated taps cannot start parallel
        // submissions; it becomes usable again only in uploadFailed or onResultError.
        btnCommit.setEnabled(false);
        // This activity is passed as the listener, so the flow continues in uploadSuccess or
        // uploadFailed.
        NetService.getInstance().uploadFileByAli(this, avatorFile, this);
    }

    /*完成录入资料，上传服务器*/
    public void virifyInfoComplete(String avator) {
        // Sends the uploaded avatar URL together with the current field texts and the sex key
        // taken from the tag, with an empty string as the final argument.
        NetService.getInstance().modifyProfile(avator, CommonUtil.getEditText(userNickName),
                CommonUtil.getEditText(userName), (String) userSex.getTag(), CommonUtil.getEditText(userCompany),
                CommonUtil.getEditText(userPosiotion), "")
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<UserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed profile request only hides progress and re-enables the button; no
                // message is shown from here.
                hideProgress();
                btnCommit.setEnabled(true);
            }

            @Override
            protected void onResultNext(UserEntity data) {
                // The returned user replaces the stored one, then a RegisterIdEntity is posted on
                // the default EventBus before the screen closes.
                DataSharedPreferences.saveUserBean(data);
                EventBus.getDefault().post(new RegisterIdEntity());
                hideProgress();
                finish();
            }
        });
    }

}
