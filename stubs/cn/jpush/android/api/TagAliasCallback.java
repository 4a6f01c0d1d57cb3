// Stand-in for the JPush SDK's alias/tag callback type (the app always passes null).
package cn.jpush.android.api;

/**
 * Empty here; the SDK's interface declares gotResult for alias and tag outcomes.
 */
public interface TagAliasCallback {
}
