/*
 * Wraps Android's broadcast calls so callers register a callback per action, send broadcasts by
 * action, and later unregister in one step. registerReceiver adapts an IReceiver into a
 * BroadcastReceiver, registers it on the given Context for a single action and records it in a
 * static map keyed by that Context. unRegisterReceiver removes that map entry and unregisters
 * every receiver recorded under it. send stamps the action onto an intent and broadcasts it
 * through the Context. The public static String fields are the action names that senders and
 * receivers share.
 */
package com.nordero.woniu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 广播工具类
 *
 */
public class BroadcastUtils {
    /**
     * Every receiver registered through this class, per Context, so unRegisterReceiver removes
     * every one registered with that Context.
     */
    private static final Map<Context, List<BroadcastReceiver>> receivers = new HashMap<>();

    //Activity图片的广播action
    public static String BROADCASTACTIVITYPIC = "com.nordero.woniu.activitypic";

    //Travel图片的广播action
    public static String BROADCASTTRAVELPIC = "com.nordero.woniu.travel.pic";

    //NewTravel图片的广播action
    public static String BROADCAST_NEW_TRAVELPIC = "com.nordero.woniu.new.pic";

    //图片广播
    public static String BROADCASTPIC = "com.nordero.woniu.pic";

    //城市列表的广播
    public static String BROADCASTCITYLIST = "com.nordero.woniu.citylist";

    //开启购买页面的广播
    public static String BROADCAST_STARTBUYFRAGMENT = "com.nordero.woniu.startbuyfragment";

    //购买
    public static String BROADCASTBUY = "com.nordero.woniu.buy";

    //出售
    public static String BROADCAST_SELLCAR = "com.nordero.woniu.sellcar";

    public static String BROADCASTMORECITYLIST = "com.nordero.woniu.citymorelist";

    public static String BROADCAST_CHANGEWEB = "com.nordero.woniu.changeweb";

    public static String BROADCASTCITYLISTTOBUY = "com.nordero.woniu.citylisttobuy";

    public static String BROADCASTCITYLIST_ASKBUY = "com.nordero.woniu.citylist.askbuy";

    public static String BROADCAST_HOMELOCATIONCITY = "com.nordero.woniu.homelocationcity";

    //刷新浏览器页
    public static String BROADCAST_REFRESH_WEBVIEW = "com.nordero.woniu.refresh.webview";

    public static String BROADCAST_BUY_PAGE = "com.nordero.woniu.buy_page";

    //广播关闭拍照
    public static String BROADCAST_CLOSEPHOTO = "com.nordero.woniu.closephoto";

    //广播关闭是保存视频还是拍摄
    public static String BROADCAST_CLOSEISSAVECAMERA = "com.nordero.woniu.closeissavecamera";

    //广播刷新发布数据
    public static String BROADCAST_REFRESH_RELEASE_DATA = "com.nordero.woniu.refresh.myreleasedata";

    //广播通用结束活动
    public static String BROADCAST_FINISH = "com.nordero.woniu.finish";

    //注册广播，内部实现
    public static void registerReceiver(Context context, final IReceiver iReceiver, String action) {
        // All three arguments are checked before anything is registered, so a failed call leaves
        // both the Context and the map unchanged.
        if (context == null || iReceiver == null || action == null) {
            throw new IllegalArgumentException("使用registerReceiver()注册广播时，参数Context、IReceiver和Action不能为空！");
        }
        // A new receiver is made on each call, so registering the same IReceiver twice for one
        // action records both and delivers each broadcast to it twice.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                iReceiver.onReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(action);
        context.registerReceiver(receiver, filter);
        // Entries are looked up by the Context object itself; a list is created on first
        // registration and kept until unRegisterReceiver is called with that same Context.
        List<BroadcastReceiver> list = receivers.get(context);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(context, list);
        }
        list.add(receiver);
    }

    //注销广播的方法
    public static void unRegisterReceiver(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("unRegisterReceiver()注册广播时，参数Context、不能为空！");
        }
        // Removing the entry first means a second call for the same Context finds no list and
        // returns at once.
        List<BroadcastReceiver> list = receivers.remove(context);
        if (list == null) {
            return;
        }
        for (BroadcastReceiver r : list) {
            try{
                // If unregistering throws, the exception is printed and the next receiver is tried.
                context.unregisterReceiver(r);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    //发送广播，内部实现
    public static void send(Context context, Intent intent, String action) {
        if (context == null || action == null) {
            throw new IllegalArgumentException("使用send()发送广播时，参数Context和Action不能为空！");
        }
        // A null intent is replaced by an empty one; setAction then overwrites any action already
        // set on a supplied intent.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * BroadcastReceiver 接口
     */
    public interface IReceiver {
        void onReceive(Context context, Intent intent);

    }

    private void BroadcastManager() {
    }
}
