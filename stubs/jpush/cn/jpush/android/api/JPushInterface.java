// Stands in for the JPush client SDK (cn.jpush.android.api); no push service can be had here, so
// these do nothing (the app's alias callback ignores the answer).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean on) {}

    public static void init(Context context) {}

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {}
}
