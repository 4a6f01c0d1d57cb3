/*
 * Builds Umeng share payloads and launches shares with shared progress and result handling.
 * setSharedContent prepares a web-link card and setSharedContents a mini-program card, and each
 * also stores the result callback. One of them must run before share or shareWxMin respectively,
 * since those read the stored payload. All three share methods rebuild the static progress dialog
 * and run a ShareAction on the given context cast to Activity. They route start, success, error
 * and cancel to the dialog, a toast and the stored callback, and because every field is static,
 * the latest setup call wins for all later shares in the process.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nordero.woniu.views.CustomShareBoard;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

public class UmShareUtilsNew {
    /**
     * Result listener shared by every share method; each setup call replaces it, and shareSms
     * never sets it, so it reports to whichever callback the last setup stored, or to nothing if
     * that is null.
     */
    private static CustomShareBoard.ShareResultCallback mShareResultCallback;
    /**
     * Listeners read this static field when they fire, not when they were created, so they always
     * act on the dialog built by the most recent share call.
     */
    private static ProgressDialog dialog;
    /**
     * Web-link payload read by share; stays null until setSharedContent has run.
     */
    static UMWeb web;
    private static UMMin umMin;

    public static void setSharedContent(Context context, String logoCommonUrl, String titleString, String contentString,
                                        String url, CustomShareBoard.ShareResultCallback shareResultCallback) {
        // url is the link target, and logoCommonUrl becomes the thumbnail image loaded through
        // UMImage with this context.
        web = new UMWeb(url);
        web.setTitle(titleString);
        web.setThumb(new UMImage(context, logoCommonUrl));
        web.setDescription(contentString);
        mShareResultCallback = shareResultCallback;
    }

    public static void setSharedContents(final Context context, String logoCommonUrl, String titleString, String contentString,
                                        final String url, String truckId, CustomShareBoard.ShareResultCallback shareResultCallback) {
        // Here url is handed to UMMin, while the page opened inside the mini program is given
        // separately by setPath below.
        umMin = new UMMin(url);
        umMin.setThumb(new UMImage(context, logoCommonUrl));
        umMin.setTitle(titleString);
        umMin.setDescription(contentString);
        // truckId is appended without encoding, e.g. truckId "58" gives
        // "/pages/truckDetail/truckDetail?id=58".
        umMin.setPath("/pages/truckDetail/truckDetail?id="+truckId);
        umMin.setUserName("MINI_PROGRAM_ORIGINAL_ID");

        mShareResultCallback = shareResultCallback;
    }

    public static void share(final Context context, SHARE_MEDIA platform) {
        dialog = null;
        // The cast below requires context to be an Activity; any other Context throws
        // ClassCastException before the share starts.
        dialog = new ProgressDialog(context);
        new ShareAction((Activity) context).withText("").withMedia(web).setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // No progress dialog for WEIXIN and WEIXIN_CIRCLE; every other platform
                        // shows it while the share runs.
                        if (share_media != SHARE_MEDIA.WEIXIN && share_media != SHARE_MEDIA.WEIXIN_CIRCLE) {
                            SocializeUtils.safeShowDialog(dialog);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                        // Each outcome closes the dialog and toasts success, failure or cancel
                        // before notifying the callback; safeCloseDialog is also reached when the
                        // dialog was never shown, as on the WeChat platforms.
                        SocializeUtils.safeCloseDialog(dialog);
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedFailed();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedCancle();
                        }
                    }

                }).share();
    }

    /**
     * Same flow as share, but sends the mini-program payload built by setSharedContents, so it
     * depends on that call having run first.
     */
    public static void shareWxMin(final Context context, SHARE_MEDIA platform) {
        dialog = null;
        dialog = new ProgressDialog(context);
        new ShareAction((Activity) context).withText("").withMedia(umMin).setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (share_media != SHARE_MEDIA.WEIXIN && share_media != SHARE_MEDIA.WEIXIN_CIRCLE) {
                            SocializeUtils.safeShowDialog(dialog);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                        SocializeUtils.safeCloseDialog(dialog);
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedFailed();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedCancle();
                        }
                    }

                }).share();
    }

    /**
     * Sends contentString as plain text with no media attached; unlike the other two share methods
     * it shows the dialog for every platform, WeChat included, and reports to the callback left by
     * the last setup call.
     */
    public static void shareSms(final Context context, SHARE_MEDIA platform, String contentString) {
        dialog = null;
        dialog = new ProgressDialog(context);
        new ShareAction((Activity) context).withText(contentString).setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        SocializeUtils.safeShowDialog(dialog);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedSuccess(platform);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedFailed();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        SocializeUtils.safeCloseDialog(dialog);
                        Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
                        if (null != mShareResultCallback) {
                            mShareResultCallback.onSharedCancle();
                        }
                    }

                }).share();
    }

    /*
     * 打开分享操作框，CustomShareBoard中定义了具体的分享内容
     *
     * @param context 打开对话框的页面，即 Activity Context
     */
    public static void setShareContent(final Activity context, String logoCommonUrl, String titleString,
                                       String contentString, String url) {
        // Unlike the methods above, this path keeps nothing in static fields; the board gets the
        // arguments reordered as logo, content, url, title plus an empty string, and is shown at
        // the bottom of the Activity's decor view.
        CustomShareBoard shareDialog = new CustomShareBoard(context);
        shareDialog.setShareAttribute(logoCommonUrl, contentString, url, titleString, "");
        shareDialog.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

}
