/*
 * Hands the intent it was started with to the WeChat SDK, which calls onResp with the result.
 * onResp forwards the result to a listener and closes the activity.
 */
package com.nordero.woniu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把结果交给支付页面用 isCode 登记的回调后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The field is static, so a listener registered through isCode beforehand is still there when
     * this activity starts. Only the last listener set is kept.
     */
    private static CodeConClickLin mCodeListener;

    public static void isCode(CodeConClickLin listener) {
        mCodeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (mCodeListener != null) {
            mCodeListener.BtConClick(baseResp);
        }
        finish();
    }
}
