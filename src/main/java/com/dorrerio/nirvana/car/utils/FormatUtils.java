package com.dorrerio.nirvana.car.utils;

import android.text.TextUtils;

import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.dorrerio.nirvana.car.entities.UserEntity;

/**
 * The gates in front of member-only screens: logged in, and profile complete.
 */
public class FormatUtils {
    private static final FormatUtils INSTANCE = new FormatUtils();

    public static FormatUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when no user is stored or no login token is held.
     */
    public boolean needLogin(UserEntity user) {
        return user == null || user.getUserId() == 0 || TextUtils.isEmpty(DataSharedPreferences.getToken());
    }

    /**
     * True when any of the fields the profile form asks for (name, email, company, position) is
     * still empty.
     */
    public boolean needIntact(UserEntity user) {
        return user == null || TextUtils.isEmpty(user.getFullName()) || TextUtils.isEmpty(user.getEmail())
                || TextUtils.isEmpty(user.getCompany()) || TextUtils.isEmpty(user.getPosition());
    }
}
