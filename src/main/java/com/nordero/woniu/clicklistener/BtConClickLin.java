/*
 * Callback that passes a string type from a click to its listener.
 */
package com.nordero.woniu.clicklistener;

public interface BtConClickLin {
    void BtConClick(String type);
}
