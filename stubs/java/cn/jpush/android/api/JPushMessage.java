/*
 * Stand-in for the JPush Android SDK (cn.jpush.android): the result of a tag or alias operation.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
