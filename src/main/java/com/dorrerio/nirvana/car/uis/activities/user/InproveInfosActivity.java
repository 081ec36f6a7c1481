/*
 * Loads the user's profile into a form, lets the user edit name, email, company and position, and
 * starts a phone-number change. On start it requests the profile and fills the fields. One shared
 * afterTextChanged shows or hides each field's clear icon. Commit checks every field, sends the
 * four editable values, stores the returned user with DataSharedPreferences and closes. The phone
 * is changed in RegisterActivity, started with request code 6, and the new number comes back
 * through onActivityResult.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.LoginResultEntity;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.dorrerio.nirvana.car.uis.activities.password.RegisterActivity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

public class InproveInfosActivity extends BaseSwipeBackActivity implements TextWatcher {
    /**
     * Assigned by InproveInfosActivity_ViewBinding. tvPhone is a TextView and only changes through
     * onActivityResult or the profile load.
     */
    EditText tvName;
    TextView tvPhone;
    EditText tvEmail;
    EditText tvCompany;
    EditText tvPosition;
    ImageView imgDeleteName;
    ImageView imgDeleteEmail;
    ImageView imgDeleteCompany;
    ImageView imgDeletePosition;

    @Override
    public int getContentViewId() {
        return R.layout.activity_inprove_infos;
    }

    @Override
    protected String getTitleText() {
        return "完善个人资料";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A failed load is ignored, and a result without a user fills nothing, so the form stays
        // empty in both cases.
        NetService.getInstance().profile().compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<LoginResultEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    protected void onResultNext(LoginResultEntity result) {
                        if (null != result.getUser()) {
                            UserEntity user = result.getUser();
                            tvName.setText(user.getFullName());
                            tvPhone.setText(user.getMobile());
                            tvEmail.setText(user.getEmail());
                            tvCompany.setText(user.getCompany());
                            tvPosition.setText(user.getPosition());
                        }
                    }
                });
        // One watcher serves all four fields; on any change it re-checks every field, not just the
        // one edited.
        tvName.addTextChangedListener(this);
        tvEmail.addTextChangedListener(this);
        tvCompany.addTextChangedListener(this);
        tvPosition.addTextChangedListener(this);
    }

    /**
     * The binding sends clicks from tv_commit, tv_phone and the four clear icons here. Clearing a
     * field sets "", which fires afterTextChanged and hides that field's icon.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                modifyProfile();
                break;
            case R.id.tv_phone:
                // Request code 6 must match the check in onActivityResult.
                RegisterActivity.startChangePhone(this, 6);
                break;
            case R.id.img_delete_name:
                tvName.setText("");
                break;
            case R.id.img_delete_email:
                tvEmail.setText("");
                break;
            case R.id.img_delete_company:
                tvCompany.setText("");
                break;
            case R.id.img_delete_position:
                tvPosition.setText("");
                break;
        }
    }

    private void modifyProfile() {
        // Checks fields in form order and stops at the first empty one with its own message.
        // tvPhone must be non-empty, but only name, email, company and position are sent.
        if (CommonUtil.editTextIsEmpty(tvName)) {
            showToast(R.string.please_write_name);
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvPhone)) {
            showToast(R.string.please_write_phone);
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvEmail)) {
            showToast(R.string.please_write_email);
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvCompany)) {
            showToast(R.string.please_write_company);
            return;
        }
        if (CommonUtil.editTextIsEmpty(tvPosition)) {
            showToast(R.string.please_write_position);
            return;
        }
        showProgressDialog(R.string.wait);
        NetService.getInstance().modifyProfile(CommonUtil.getEditText(tvName), CommonUtil.getEditText(tvEmail), CommonUtil.getEditText(tvCompany), CommonUtil.getEditText(tvPosition))
                .compose(this.<UserEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<UserEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    protected void onResultNext(UserEntity data) {
                        hideProgress();
                        showToast(R.string.do_Success);
                        // Stores the returned user through DataSharedPreferences before the screen
                        // closes.
                        DataSharedPreferences.saveUserBean(data);
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data for request 6 updates the phone, read from the
        // "value_1" extra.
        if (RESULT_OK == resultCode && null != data)
            if (requestCode == 6) {
                tvPhone.setText(data.getStringExtra("value_1"));
            }
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each clear icon is GONE while its field is empty and VISIBLE otherwise.
        imgDeleteName.setVisibility(CommonUtil.editTextIsEmpty(tvName) ? View.GONE : View.VISIBLE);
        imgDeleteEmail.setVisibility(CommonUtil.editTextIsEmpty(tvEmail) ? View.GONE : View.VISIBLE);
        imgDeleteCompany.setVisibility(CommonUtil.editTextIsEmpty(tvCompany) ? View.GONE : View.VISIBLE);
        imgDeletePosition.setVisibility(CommonUtil.editTextIsEmpty(tvPosition) ? View.GONE : View.VISIBLE);
    }
}
