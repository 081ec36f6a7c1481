/*
 * Keeps the signed-in user, STS upload parameters, token, login name, advertisement and free
 * key/value pairs in the app's default SharedPreferences, all through static methods. Objects are
 * stored as Gson JSON strings under fixed keys and rebuilt on every read. Writes use apply(),
 * which updates the in-memory preferences at once and writes to disk in the background. Saving the
 * user string and clearing login info both reset the AppContent singleton.
 */
package com.dorrerio.nirvana.car.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dorrerio.nirvana.car.application.App;
import com.dorrerio.nirvana.car.application.AppContent;
import com.dorrerio.nirvana.car.entities.AdvertisionEntity;
import com.dorrerio.nirvana.car.entities.OssUploadParams;
import com.dorrerio.nirvana.car.entities.UserEntity;
import com.dorrerio.nirvana.car.nets.Net;

public class DataSharedPreferences {
    /**
     * Looked up on every call through App's application context, so App must be set up before any
     * method here runs.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext());
    }
    /**
     * Public, unlike the other keys, so the raw advertisement JSON can also be read or replaced
     * through getString and saveString.
     */
    public static final String ADVERTION = "ADVERTION";
    private static final String USER_INFO = "USER_INFO";

    public static void saveUserString(String json) {
        getPreferences().edit().putString(USER_INFO, json).apply();
        // Runs after every user write, including the empty one from clearLoginInfo, so AppContent
        // is reset whenever the stored user changes.
        AppContent.getInstance().clear();
    }

    private static String getUserString() {
        return getPreferences().getString(USER_INFO, "");
    }

    public static void saveUserBean(UserEntity userBean) {
        saveUserString(new Gson().toJson(userBean));
    }

    public static UserEntity getUserBean() {
        // With nothing stored, the empty default reaches Gson, which returns null for empty input,
        // so callers must handle a null user.
        return new Gson().fromJson(getUserString(), UserEntity.class);
    }
    private static final String STS_INFO = "STS_INFO";

    public static void saveStsInfoString(String json) {
        getPreferences().edit().putString(STS_INFO, json).apply();
    }

    private static String getStsInfoString() {
        return getPreferences().getString(STS_INFO, "");
    }

    public static void saveStsInfo(OssUploadParams bean) {
        saveStsInfoString(new Gson().toJson(bean));
    }

    public static OssUploadParams getStsInfo() {
        // As with getUserBean, this returns null until STS info has been saved.
        return new Gson().fromJson(getStsInfoString(), OssUploadParams.class);
    }
    private static final String LOGIN_NAME = "LOGIN_NAME";
    private static final String USER_TOKEN = "USER_TOKEN";

    public static void saveToken(String token) {
        getPreferences().edit().putString(USER_TOKEN, token).apply();
    }

    public static String getToken() {
        return getPreferences().getString(USER_TOKEN, "");
    }

    public static void saveLoginName(String loginName) {
        getPreferences().edit().putString(LOGIN_NAME, loginName).apply();
    }

    public static String getLoginName() {
        return getPreferences().getString(LOGIN_NAME, "");
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }
    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same; getBoolean and
        // getLong take the caller's default instead.
        return getPreferences().getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }


    private static final String JPUSH_ID = "JPUSH_ID";
    public static void setJPushId(String id) {
        getPreferences().edit().putString(JPUSH_ID, id).apply();
    }

    public static String getJPushId() {
        return getPreferences().getString(JPUSH_ID, "");
    }
    public static void clearLoginInfo() {
        // The token is blanked first, then Net and AppContent are cleared; saveUserString("") then
        // clears AppContent once more.
        saveToken("");
        Net.getInstance().clear();
        AppContent.getInstance().clear();
        saveUserString("");
    }

    public static AdvertisionEntity getAdvertision() {
        // Reads the key directly, with the same empty default, so it also returns null when
        // nothing has been saved.
        return new Gson().fromJson(getPreferences().getString(ADVERTION, ""), AdvertisionEntity.class);
    }

    public static void saveAdvertision(AdvertisionEntity entity) {

        getPreferences().edit().putString(ADVERTION,new Gson().toJson(entity)).apply();

    }
}
