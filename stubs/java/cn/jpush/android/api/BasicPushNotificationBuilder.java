// Stand-in for JPush (cn.jpush.android.api): a push service, not rebuilt. How its notifications would
// look: icon, flags and defaults (android.app.Notification values).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
