/*
 * A full-screen popup shows share targets in a grid and sends each tap to UmShareUtilsNew with the
 * matching SHARE_MEDIA platform. Callers build it, register a ShareResultCallback, then pass
 * content through setShareAttribute or setCarDetailsShareAttribute, which hand that content and
 * the callback to UmShareUtilsNew; a later grid tap starts the actual share. The constructor's
 * type decides whether the grid has four entries or five, the fifth being SMS. A position in
 * des/imgs maps straight to a case of the switch in the click listener. Every grid tap first
 * reports a share through UserInteractor, and both grid taps and the cancel button dismiss the
 * popup.
 */
package com.nordero.woniu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.BaseGridAdapter;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.UmShareUtilsNew;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomShareBoard extends PopupWindow {

    public static String mSharedType = "";
    public static final int SHARE_CHAT = 1;
    /**
     * Labels and icons are parallel arrays: des[i] pairs with imgs[i] and with case i of the click
     * switch, so both arrays must keep the same length and order.
     */
    private String[] des = {"微信好友", "朋友圈", "QQ", "QQ空间"};
    private int[] imgs = {R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_wxcircle,
            R.drawable.umeng_socialize_qq_on,
            R.drawable.umeng_socialize_qzone_on};
    private Activity mActivity;
    public String carId = "";
    public String smsContent = "";


    /**
     * Set only when the constructor gets type 100; it makes the first grid item share through
     * shareWxMin instead of share.
     */
    private Boolean isFromCarDetail = false;


    /**
     * 分享回调
     */
    private ShareResultCallback mShareCallback = null;

    /**
     * The callback is read when setShareAttribute or setCarDetailsShareAttribute runs, so register
     * it before those calls; setting it afterwards does not reach content already passed on.
     */
    public void setOnShareCallBack(ShareResultCallback callback) {
        mShareCallback = callback;
    }

    public CustomShareBoard(Activity activity, int type) {//通过来源标识来判断，若为详情页，则按需求修改分享中的内容
        super(activity);

        // Type 100 swaps in five-entry arrays ending with SMS, and this must happen before
        // initView, which hands the arrays to the adapter. Any other value keeps the four default
        // entries; the one-argument constructor passes 0, for example.
        if (type == 100){//详情
            isFromCarDetail = true;
            des = new String[] {"微信好友", "朋友圈", "QQ", "QQ空间", "信息"};
            imgs = new int[] {R.drawable.umeng_socialize_wechat,
                    R.drawable.umeng_socialize_wxcircle,
                    R.drawable.umeng_socialize_qq_on,
                    R.drawable.umeng_socialize_qzone_on,
                    R.drawable.umeng_socialize_sms_on};
        }

        this.setAnimationStyle(R.style.AnimationPreview);

        mActivity = activity;
        initView(activity);

    }

    public CustomShareBoard(Activity activity, String str){
        super(activity);
        this.setAnimationStyle(R.style.AnimationPreview);

        mActivity = activity;
        initView(activity);
    }

    public CustomShareBoard(Activity activity, boolean isWechat){
        super(activity);
        this.setAnimationStyle(R.style.AnimationPreview);

        mActivity = activity;
        initView(activity);
    }


    public CustomShareBoard(Activity activity) {
        this(activity, 0);
    }

    /**
     * 设置分享内容
     * String sharedTitle, String sharedUrl,String sharedDes, String sharedIcon
     * @param sharedTitle	分享标题
     * @param sharedUrl	分享URL
     * @param sharedDes	分享描述
     * @param sharedIcon	分享图标
     * smsContent短信分享
     */
    public void setShareAttribute(String sharedTitle, String sharedUrl, String sharedDes,
                                  String sharedIcon,String smsContent) {

        // smsContent is only kept here and is used when the SMS item at position 4 is tapped; the
        // rest goes to UmShareUtilsNew with the current callback.
        this.smsContent = smsContent;
        UmShareUtilsNew.setSharedContent(mActivity, sharedTitle, sharedUrl, sharedDes,
                sharedIcon,mShareCallback);

    }

    /**
     *微信小程序
     * @param shareTitle
     * @param inviteeUrl
     * @param wechatDesc
     * @param wechatIcon
     * @param smsContent
     * @param webpageUrl
     *
     */
    public void setCarDetailsShareAttribute(String shareTitle,String inviteeUrl,String wechatDesc,
                                        String wechatIcon,String smsContent,String webpageUrl){
        this.smsContent = smsContent;
        // Content goes to UmShareUtilsNew twice: once through setSharedContents with webpageUrl,
        // and once through setSharedContent without it, both with the current callback.
        UmShareUtilsNew.setSharedContents(mActivity, shareTitle, inviteeUrl, wechatDesc,
                wechatIcon,webpageUrl,mShareCallback);

        UmShareUtilsNew.setSharedContent(mActivity, shareTitle, inviteeUrl, wechatDesc,
                wechatIcon,mShareCallback);
    }


    private void initView(final Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.share_poppupview, null);
        GridView gridView = (GridView) view.findViewById(R.id.popupwindow_share_gridView);
        BaseGridAdapter baseGridAdapter = new BaseGridAdapter(mActivity);
        baseGridAdapter.setData(imgs, des);
        gridView.setAdapter(baseGridAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs for every grid tap, before the share call, whatever the position.
                UserInteractor userInteractor = UserInteractor.getInstance();
                userInteractor.ShareCar(new UserPresenterImpl());
                // Positions follow the arrays: 0 is WeChat friend, 1 WeChat circle, 2 QQ, 3 Qzone,
                // and 4 SMS, which exists only in the type 100 layout.
                switch (position) {
                    case 0:
                         if (isFromCarDetail){
                             UmShareUtilsNew.shareWxMin(context, SHARE_MEDIA.WEIXIN);
                         }else {
                             UmShareUtilsNew.share(context, SHARE_MEDIA.WEIXIN);
                         }
                        break;
                    case 1:
                        UmShareUtilsNew.share(context, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 2:
                        UmShareUtilsNew.share(context, SHARE_MEDIA.QQ);
                        break;
                    case 3:
                        UmShareUtilsNew.share(context, SHARE_MEDIA.QZONE);
                        break;
                    case 4:
                        UmShareUtilsNew.shareSms(context, SHARE_MEDIA.SMS,smsContent);
                        break;
                }
                dismiss();
            }
        });

        view.findViewById(R.id.popupwindow_share_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    /**
     * 分享结果回调
     *
     */
    public interface ShareResultCallback {
        void onSharedSuccess(SHARE_MEDIA platForm);

        void onSharedFailed();

        void onSharedCancle();
    }

}
