// Stand-in for the JPush SDK: records its start, the alias, tags and notification builder the app sets; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static String alias;
    public static final Set<String> TAGS = new LinkedHashSet<>();
    public static BasicPushNotificationBuilder notificationBuilder;
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Nothing is reported back here; the SDK answers by sequence to a message receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * callback is never called here, unlike the SDK.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        TAGS.addAll(tags);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        TAGS.clear();
        TAGS.addAll(tags);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        setAlias(context, alias, callback);
        setTags(context, tags, callback);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }
}
