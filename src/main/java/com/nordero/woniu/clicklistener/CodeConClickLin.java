/*
 * Callback that hands a WeChat OpenSDK BaseResp to its listener.
 */
package com.nordero.woniu.clicklistener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface CodeConClickLin {
    void BtConClick(BaseResp baseResp);
}
