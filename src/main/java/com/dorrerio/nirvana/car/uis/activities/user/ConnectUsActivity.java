/*
 * Fetches contact details once in loadData and writes them into three text views. The phone tap
 * reads the number back from the view at tap time, so it only dials what the last successful load
 * put there. The loading state ends as content on success or error on failure.
 */
package com.dorrerio.nirvana.car.uis.activities.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.ContactInfoEntity;
import com.dorrerio.nirvana.car.nets.CustomApiCallback;
import com.dorrerio.nirvana.car.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.StateTip;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.BarUtils;
import com.leo.afbaselibrary.utils.statusbar.Eyes;

/**
 * "联系我们": the customer service phone, e-mail and address from common/contactInfo. Tapping the
 * phone opens the dialler with the number.
 */
public class ConnectUsActivity extends BaseStateLoadingActivity {
    /**
     * Doubles as the holder of the number that the tap listener dials.
     */
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvAddress;

    @Override
    protected String getTitleText() {
        return "联系我们";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        tvAddress = findViewById(R.id.tv_address);
        // The number is read when tapped, not stored. Before a successful load the view holds only
        // its layout text.
        tvPhone.setOnClickListener(v -> {
            String phone = tvPhone.getText().toString();
            // An empty phone text means nothing happens, so no dialler opens with a bare "tel:".
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL only fills the dialler and does not place the call. A phone text
                // "12345" gives the URI "tel:12345".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }

    @Override
    protected void loadData() {
        NetService.getInstance().getContactInfo()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ContactInfoEntity>() {
                    @Override
                    protected void onResultNext(ContactInfoEntity data) {
                        // A null field from the server leaves the view empty, since TextView shows
                        // null text as "".
                        tvPhone.setText(data.getPhone());
                        tvEmail.setText(data.getEmail());
                        tvAddress.setText(data.getAddress());
                        // The content is shown only after all three views are filled.
                        loadingComplete(StateTip.CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // On failure the views keep their previous text and the error state is
                        // shown.
                        loadingComplete(StateTip.ERROR);
                    }
                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_connect_us;
    }

    @Override
    protected void statusbarLightMode() {
        Eyes.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white_normal));
        BarUtils.setStatusBarLightMode(this, true);
    }
}
