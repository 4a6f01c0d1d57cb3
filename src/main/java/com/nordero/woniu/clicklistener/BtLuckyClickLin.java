/*
 * Callback that passes an int from a click to its listener.
 */
package com.nordero.woniu.clicklistener;

public interface BtLuckyClickLin {
    void BtLuckyClick(int num);
}
