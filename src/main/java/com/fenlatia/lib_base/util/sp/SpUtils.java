/*
 * Wraps Android SharedPreferences as two separate stores. The app's default preferences are
 * written with asynchronous apply(). A private file named by spFileName is written with
 * synchronous commit() and read back with 0, false or empty-string defaults. The profile, flag,
 * custom-string and user methods use the default store, while the Context-taking put/get/clear
 * methods use the named file, so clearing one store never touches the other. A user object is
 * stored as Base64 text of its Java serialization and rebuilt on read.
 */
package com.fenlatia.lib_base.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.screen.AppGlobals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpUtils {

    /**
     * Resolved once, when the class first loads, so AppGlobals.getApplication() must already
     * return a usable context before any method of this class is first called.
     */
    private static final SharedPreferences PREFERENCES = PreferenceManager
            .getDefaultSharedPreferences(AppGlobals.getApplication());

    private static final String APP_PREFERENCES_KEY = "profile";

    private static SharedPreferences getAppPreference() {
        return PREFERENCES;
    }

    /**
     * Name of the private file behind putInt/getInt, putBool/getBool, putString/getString,
     * ClearData and clearUserInfo; it is a different file from the default preferences held in
     * PREFERENCES.
     */
    public static final String spFileName = "app_ojk";

    public static void setAppProfile(final String profile) {
        getAppPreference().edit().putString(APP_PREFERENCES_KEY, profile).apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit() writes to disk synchronously on the calling thread, unlike the apply() calls
        // used for the default store.
        editor.commit();
    }
    public static int getInt(Context context, String key) {
        int value = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // Returns 0 both when the key is absent and when 0 was stored, so the two cases can't be
        // told apart.
        value = sharedPreferences.getInt(key, 0);
        return value;
    }

    public static void putBool(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static boolean getBool(Context context, String key) {
        boolean value = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        value = sharedPreferences.getBoolean(key, false);
        return value;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static String getString(Context context, String key) {
        String value = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        // A missing key and a stored empty string both come back as an empty string.
        value = sharedPreferences.getString(key, "");
        return value;
    }
    /**
     * 删除指定数据
     *
     * @param context
     */
    public static void ClearData(Context context,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
    /**
     * 清除所有数据，并重新保存当前版本号
     *
     * @param context
     */
    public static void clearUserInfo(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(spFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        // The clear is committed before this write, so OLD_VERSION, set to the running version
        // name, is the only entry this method leaves in the file.
        putString(context,OLD_VERSION,getVersionName(context));


    }

    /**
     * 删除指定Profile
     */
    public static void removeAppProfile() {
        getAppPreference().edit().remove(APP_PREFERENCES_KEY).apply();
    }

    /**
     * 清楚APP保存的所有参数信息包括用户登录信息
     */
    public static void clearAppPreferences() {
        // Affects only the default store; everything in the spFileName file is kept.
        getAppPreference().edit().clear().apply();
    }

    /**
     * 设置自定义
     *
     * @param flag
     */
    public static void setAppFlag(final String key, final boolean flag) {
        getAppPreference().edit().putBoolean(key, flag).apply();
    }

    /**
     * 获取标志
     *
     * @return
     */
    public static boolean getAppFlag(String key) {
        // Defaults to true, so a flag that was never set reads as on; getGameDetail uses the same
        // default.
        return getAppPreference().getBoolean(key, true);
    }


    /**
     * OLD_VERSION is the key clearUserInfo writes back after wiping the named file.
     */
    public static final String OLD_VERSION = "old_version";
    public static final String NEW_VERSION = "new_version";
    public static final String SPLASH_DIALOG_YINSI = "splash_dialog_yinsi";

    public static final String VERSION_DATE = "version_date";
    /**
     * game  tab 点击状态
     *
     * @param flag
     */
    public static void setGameDetail(final String key, final boolean flag) {
        getAppPreference().edit().putBoolean(key, flag).apply();
    }

    public static boolean getGameDetail(String key) {
        return getAppPreference().getBoolean(key, true);
    }

    /**
     * 添加自定义参数
     *
     * @param key
     * @param value
     */
    public static void addCustomAppProfile(final String key, final String value) {
        getAppPreference().edit().putString(key, value).apply();
    }

    /**
     * 获取自定义参数
     *
     * @param key
     * @return
     */
    public static String getCustomAppProfile(final String key) {
        return getAppPreference().getString(key, "");
    }

    /**
     * 参数的Key值
     */
    public static final String CHANNEL = "channel";
    public static final String POSTITION_IS_NO = "postition_is_no";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String POSTITION_PERMISS = "postition_permiss";
    public static final String CITY_TYPE = "city_type";
    public static final String HOUSE_DATA = "house_data";


    /**
     * 保存用户的信息 对象存储SharedPreference中
     *
     * @param key
     * @param data
     */
    public static void saveUser(final String key, UserModel data) throws Exception {

        if (!(data instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(data);
            // Base64 turns the serialized bytes into a String the preferences can hold; getUser
            // reverses it with Base64.DEFAULT, which accepts the line breaks the encoder adds.
            String userString = new String(Base64.encode(
                    byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            getAppPreference().edit().putString(key, userString).apply();
        } catch (IOException e) {
            // On a write failure nothing new is stored, the earlier value under key stays, and the
            // caller gets no exception.
            e.printStackTrace();
        }

    }

    public static UserModel getUser(final String key) {
        String userString = getAppPreference().getString(key, "");
        // A missing key gives an empty string, which decodes to no bytes; the ObjectInputStream
        // header read then fails and the method returns null.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(userString.getBytes(), Base64.DEFAULT));
        UserModel userModel = null;
        try {
            ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
            // Any read or class-lookup failure leaves userModel null, so callers must treat null
            // as no saved user.
            userModel = (UserModel) inputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
        }
        return userModel;
    }

    public static void remove(String key) {
        getAppPreference().edit()
                .remove(key)
                .apply();
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the package lookup throws; clearUserInfo passes the result straight to
        // putString.
        return versionName;
    }
}
