/*
 * Turns a tapped home-page banner into navigation. clickBanner switches on the banner's jumpType.
 * For "1" it builds an Intent for one of several web-view screens, choosing the screen by
 * substrings of jumpUrl and appending query parameters that depend on login state. For "2" it
 * opens a native screen named by jumpActivity or switches a main-page tab. When a target needs
 * login and sharedUtils reports none, the login screen is started instead, after the static
 * jumpName and mark fields of FastLoginActivity are set; any other jumpType does nothing.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainmy.integral.LuckDrawWebViewActivity;

public class BannerJumpUtils {

    private static Intent intent;

    public static void jumpChatActivity(CarListEntity entity, Context context){
    }


    /**
     * A null jumpType throws NullPointerException at the switch, and in case "1" a null jumpUrl
     * throws at the first contains call, since neither is checked.
     */
    public static void clickBanner(MainBannerEntity entity, Context context){
        switch (entity.jumpType){
            case "1": {
                Intent intent;
                // The substring tests are case-sensitive and run in this order, so a URL
                // containing both "Coupon" and "integralLuckDraw" takes the coupon path.
                if (entity.jumpUrl.contains("Coupon")){
                    if(sharedUtils.getIsLogin()){
                        intent = new Intent(context, WebViewActivity.class);
                        // The user id is concatenated straight onto jumpUrl with no separator or
                        // parameter name.
                        intent.putExtra("Url", entity.jumpUrl + sharedUtils.getUserId());
                    }else {
                        intent = new Intent(context, FastLoginActivity.class);
                        FastLoginActivity.jumpName = "厚惠无忧";
                        FastLoginActivity.mark = 0;
                        intent.putExtra("Url", entity.jumpUrl);
                    }
                }else if (entity.jumpUrl.contains("integralLuckDraw")){
                    if(sharedUtils.getIsLogin()){
                        intent = new Intent(context, LuckDrawWebViewActivity.class);

                        String str = "uid=" + sharedUtils.getUserId() + "&platform=" + HttpUrls.PLATFORM;
                        if (entity.jumpUrl.contains("?")) {
                            str = "&" + str;
                        } else {
                            str = "?" + str;
                        }
                        intent.putExtra("Url", entity.jumpUrl + str);
                    }else {
                        intent = new Intent(context, FastLoginActivity.class);
                        FastLoginActivity.jumpName = "抽奖";
                        FastLoginActivity.mark = 0;
                        intent.putExtra("Url", entity.jumpUrl);
                    }
                }else if (entity.jumpUrl.contains("subActivity/activity")){
                    // Using "1".equals(...) means a null isNeedLogin is treated as not requiring
                    // login.
                    if("1".equals(entity.isNeedLogin)){
                        if(sharedUtils.getIsLogin()){
                            intent = new Intent(context, ChangeWebViewActivity.class);

                            intent.putExtra("titleInvisiable",false);

                            // A stored user id of 0 is sent as an empty value, giving
                            // "userId=&platform=" plus the platform.
                            String str = "userId=" + ((sharedUtils.getUserId() == 0) ? "" : sharedUtils.getUserId()) + "&platform=" + HttpUrls.PLATFORM;
                            if (entity.jumpUrl.contains("?")) {
                                str = "&" + str;
                            } else {
                                str = "?" + str;
                            }
                            intent.putExtra("Url", entity.jumpUrl + str);
                        }else {
                            intent = new Intent(context, FastLoginActivity.class);
                            FastLoginActivity.jumpName = "changewebview";
                            FastLoginActivity.mark = 0;
                            intent.putExtra("titleInvisiable",false);
                            // No Url extra is set on this path; the whole banner entity is passed
                            // instead.
                            intent.putExtra("brandEntity",entity);

                        }
                    }else {
                        intent = new Intent(context, ChangeWebViewActivity.class);
                        intent.putExtra("Url", entity.jumpUrl);

                    }

                }else {
                    if("1".equals(entity.isNeedLogin)){
                        if(sharedUtils.getIsLogin()){
                            intent = new Intent(context, OtherWebViewActivity.class);
                            String str = "platform=" + HttpUrls.PLATFORM + "&userId="+sharedUtils.getUserId()+"&loginName="+sharedUtils.getUserTell();
                            if (entity.jumpUrl.contains("?")) {
                                str = "&" + str;
                            } else {
                                str = "?" + str;
                            }
                            intent.putExtra("Url", entity.jumpUrl + str);
                        }else {
                            intent = new Intent(context, FastLoginActivity.class);
                            FastLoginActivity.jumpName = "webview";
                            FastLoginActivity.mark = 0;
                            intent.putExtra("brandEntity",entity);

                        }
                    }else {
                        // Without a login requirement, a logged-in user still gets platform,
                        // userId and loginName, while a logged-out user gets only platform.
                        if(sharedUtils.getIsLogin()){
                            intent = new Intent(context, OtherWebViewActivity.class);
                            String str = "platform=" + HttpUrls.PLATFORM + "&userId="+sharedUtils.getUserId()+"&loginName="+sharedUtils.getUserTell();
                            if (entity.jumpUrl.contains("?")) {
                                str = "&" + str;
                            } else {
                                str = "?" + str;
                            }
                            intent.putExtra("Url", entity.jumpUrl + str);
                        }else {
                            intent = new Intent(context, OtherWebViewActivity.class);
                            String str = "platform=" + HttpUrls.PLATFORM;
                            if (entity.jumpUrl.contains("?")) {
                                str = "&" + str;
                            } else {
                                str = "?" + str;
                            }
                            intent.putExtra("Url", entity.jumpUrl + str);

                        }
                    }
                }
                // Every branch above assigns intent, so the title extra and the start call apply
                // to whichever screen was chosen.
                intent.putExtra("title", entity.title);
                context.startActivity(intent);
                break;
            }
            case "2":
                try {
                    // jumpActivity is compared with a full class name here, while "buycar" and
                    // "selltruck" below are keys that select a main-page tab rather than name a
                    // class.
                    if ("com.nordero.woniu.mainhome.auction.AuctionListActivity".equals(entity.jumpActivity)){
                        if (sharedUtils.getIsLogin()){
                            context.startActivity(new Intent(context, AuctionListActivity.class));
                        } else {
                            Intent intent = new Intent(context, FastLoginActivity.class);
                            FastLoginActivity.mark = 0;
                            FastLoginActivity.jumpName = "车辆竞价";
                            context.startActivity(intent);
                        }
                    }else if ("com.nordero.woniu.mainhome.buycar".equals(entity.jumpActivity)){
                        // Checks the second tab of the static MainPageActivity radio group, then
                        // sends a local broadcast with type "banner" through the context from
                        // MyApplication.getActivity(), not the passed context.
                        MainPageActivity.mGroup.check(R.id.radio_two);
                        Intent intent1 = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                        intent1.putExtra("type","banner");
                        LocalBroadcastManager.getInstance(MyApplication.getActivity()).sendBroadcast(intent1);
                    }else if ("com.nordero.woniu.mainhome.selltruck".equals(entity.jumpActivity)){
                        MainPageActivity.mGroup.check(R.id.radio_three);
                    }else {
                        Intent intent;
                        if("1".equals(entity.isNeedLogin)){
                            if (sharedUtils.getIsLogin()) {
                                // Class.forName resolves jumpActivity at run time; an unknown name
                                // throws ClassNotFoundException, which the catch below absorbs, so
                                // no screen opens.
                                intent = new Intent(context, Class.forName(entity.jumpActivity));
                            } else {
                                intent = new Intent(context,FastLoginActivity.class);
                                FastLoginActivity.mark = 0;
                                // The target class name itself is stored as jumpName for the login
                                // screen.
                                FastLoginActivity.jumpName = entity.jumpActivity;
                            }
                        }else {
                            intent = new Intent(context,Class.forName(entity.jumpActivity));
                        }
                        context.startActivity(intent);
                    }

                }catch (Exception e){
                    // Any exception in case "2", including a NullPointerException from a null
                    // main-page radio group, is only printed and nothing is shown to the user.
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}
