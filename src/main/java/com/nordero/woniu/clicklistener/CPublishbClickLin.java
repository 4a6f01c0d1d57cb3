/*
 * Callback that reports a check state and the position it belongs to.
 */
package com.nordero.woniu.clicklistener;

public interface CPublishbClickLin {
    void CbClick(boolean isCheck, int position);
}
