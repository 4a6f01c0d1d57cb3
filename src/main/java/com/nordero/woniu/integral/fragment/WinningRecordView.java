/*
 * A single callback that hands over the full winning-record response entity.
 */
package com.nordero.woniu.integral.fragment;

import com.nordero.woniu.integral.BaseIntegralView;
import com.nordero.woniu.integral.entity.WinningRecordEntity;

public interface WinningRecordView extends BaseIntegralView {

    void setWinningData(WinningRecordEntity content);
}
