/*
 * Callback that passes a brandkey string from a click to its listener.
 */
package com.nordero.woniu.clicklistener;

public interface BtSellClickLin {
    void BtSellClick(String brandkey);
}
