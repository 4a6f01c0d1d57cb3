/*
 * Callback that reports a check state, a position and the SortModel list together.
 */
package com.nordero.woniu.clicklistener;

import java.util.ArrayList;

import sortlistview.SortModel;

public interface BtnPublishbClickLin {
    void CbClick(boolean isCheck, int position, ArrayList<SortModel> sourceString);
}
