// Stand-in for JPush (cn.jpush.android.api): a push service, not rebuilt; there is no push server.
// It keeps the settings the app gives it.
package cn.jpush.android.api;

import android.content.Context;
import android.util.SparseArray;

public class JPushInterface {

    private static boolean debugMode;
    private static Context context;
    private static int latestNotificationNumber;
    private static final SparseArray<BasicPushNotificationBuilder> BUILDERS = new SparseArray<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    /** The builder set under this id, null if none. */
    public static BasicPushNotificationBuilder getPushNotificationBuilder(int id) {
        return BUILDERS.get(id);
    }

    /** How many of its notifications stay in the status bar. */
    public static void setLatestNotificationNumber(Context ctx, int maxNum) {
        latestNotificationNumber = maxNum;
    }
}
