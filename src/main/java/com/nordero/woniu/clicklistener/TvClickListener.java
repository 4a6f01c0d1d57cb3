/*
 * Callback that passes the int position of a clicked item.
 */
package com.nordero.woniu.clicklistener;

public interface TvClickListener {
    void Tvclick(int position);
}
