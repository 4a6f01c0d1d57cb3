/*
 * Callback that passes one clicked item's string content to its listener.
 */
package com.nordero.woniu.clicklistener;

public interface BtBrandSeriesClickLin {
    void BtClick(String content);
}
