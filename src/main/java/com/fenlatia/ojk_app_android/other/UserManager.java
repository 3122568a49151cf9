/*
 * Stores the current user record in preferences under the key "user" and works out login state
 * from it, so a user counts as logged in exactly when a stored record can be read back. The single
 * instance is created lazily. The accessors return 0 or an empty string when no user is stored.
 */
package com.fenlatia.ojk_app_android.other;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenlatia.lib_base.net.model.UserModel;
import com.fenlatia.lib_base.util.sp.SpUtils;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;

public class UserManager {

    /**
     * Volatile so that a thread skipping the lock in the double-checked getInstance never sees a
     * half-built instance.
     */
    private static volatile UserManager mInstance;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (null == mInstance) {
            synchronized (UserManager.class) {
                if (null == mInstance) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Failures while saving are printed and swallowed, so the caller cannot tell whether the user
     * was stored.
     */
    public void saveUser(UserModel bean) {
        try {
            SpUtils.saveUser("user", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearUser() {
        try {
            SpUtils.remove("user");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    public UserModel getUser() {
        return SpUtils.getUser("user");
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this open the login screen from a non-Activity context, such as
     * the application.
     */
    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns 0 when no user is stored; the token and bind-flag getters below fall back the same
     * way, to an empty string and 0.
     */
    public int getUserId() {
        return isLogin() ? getUser().getId() : 0;
    }


    public String getToken() {
        return isLogin() ? getUser().getToken() : "";
    }

    public int getIsBindWx() {
        return isLogin() ? getUser().getIsBindWx() : 0;
    }

    public boolean isLogin() {
        return getUser() != null;
    }
}
